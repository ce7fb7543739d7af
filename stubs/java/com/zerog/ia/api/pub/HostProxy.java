// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * What all proxies share: one run's variables, settings and services. Every proxy made from the
 * same run sees the same maps.
 */
public class HostProxy
{
    /** The custom-code resource bundle that getValue reads. */
    public static final String BUNDLE = "coldfusion.install.CustomCode";

    protected final Map variables;
    protected final Properties settings;
    protected final Map services;
    /** [0]: abort asked, [1]: an error was logged through CustomError. */
    protected final boolean[] flags;

    /** A new run with the given settings; the host's own variables are set here. */
    public HostProxy(Properties settings)
    {
        this.settings = settings;
        variables = new HashMap();
        services = new HashMap();
        flags = new boolean[2];
        boolean windows = File.separatorChar == '\\';
        variables.put("$INSTALLER_LOCALE$", Locale.getDefault().getLanguage());
        variables.put("$INSTALLER_TEMP_DIR$", System.getProperty("java.io.tmpdir"));
        variables.put("$IS_WINDOWS$", String.valueOf(windows));
        variables.put("$IS_LINUX$", String.valueOf(System.getProperty("os.name").startsWith("Linux")));
        variables.put("$SYSTEM_DRIVE$", File.listRoots()[0].getPath());
        variables.put("$SYSTEM$", windows ? System.getenv("SystemRoot") + "\\System32" : File.listRoots()[0].getPath());
        variables.put("$USER_INSTALL_DIR$", new File(System.getProperty("user.home"), "installdir").getPath());
        services.put(ConsoleUtils.class, new ConsoleUtils());
        services.put(CustomError.class, new CustomError(this));
        services.put(InstallerResources.class, new InstallerResources(this));
        services.put(GUIAccess.class, new GUIAccess(null));
    }

    /** Another proxy of the same run. */
    protected HostProxy(HostProxy run)
    {
        settings = run.settings;
        variables = run.variables;
        services = run.services;
        flags = run.flags;
    }

    /** The one key of a variable: the host treats NAME and $NAME$ as the same variable. */
    private static String key(String name)
    {
        return name.length() > 1 && name.startsWith("$") && name.endsWith("$") ? name : "$" + name + "$";
    }

    public Object getVariable(String name)
    {
        name = key(name);
        if (name.startsWith("$prop.") && name.endsWith("$") && !variables.containsKey(name))
            return System.getProperty(name.substring(6, name.length() - 1));
        return variables.get(name);
    }

    /** Returns the previous value. */
    public Object setVariable(String name, Object value)
    {
        return variables.put(key(name), value);
    }

    /** Replaces each $NAME$ with its value; an unset name gives "". */
    public String substitute(String text)
    {
        if (text == null)
            return null;
        StringBuffer out = new StringBuffer();
        int pos = 0;
        int start;
        while ((start = text.indexOf('$', pos)) >= 0) {
            int end = text.indexOf('$', start + 1);
            if (end < 0)
                break;
            String name = text.substring(start, end + 1);
            if (name.indexOf(' ') >= 0 || name.indexOf('\n') >= 0) {
                // not a variable: keep the first $ and look again from the second
                out.append(text.substring(pos, end));
                pos = end;
                continue;
            }
            Object value = getVariable(name);
            out.append(text.substring(pos, start)).append(value == null ? "" : value.toString());
            pos = end + 1;
        }
        return out.append(text.substring(pos)).toString();
    }

    public String getValue(String key)
    {
        Object locale = getVariable("$INSTALLER_LOCALE$");
        return getValue(key, locale == null ? Locale.getDefault() : new Locale(locale.toString()));
    }

    /** The custom-code resource for key, "" when there is none. */
    public String getValue(String key, Locale locale)
    {
        try {
            return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
        }
        catch (MissingResourceException e) {
            return "";
        }
    }

    /**
     * A class-path resource, or a path of the installer's build tree (its drive left off) under
     * the folder that the "resources" setting names; null when there is none.
     */
    public URL getResource(String path)
    {
        URL url = HostProxy.class.getClassLoader().getResource(path);
        if (url != null)
            return url;
        String folder = settings.getProperty("resources");
        String relative = path.replace('\\', '/').replaceFirst("^[A-Za-z]:", "").replaceFirst("^/+", "");
        File file = new File(folder == null ? "." : folder, relative);
        try {
            return file.isFile() ? file.toURI().toURL() : null;
        }
        catch (IOException e) {
            return null;
        }
    }

    /** Copies the resource to a new file in the temp folder. */
    public File saveURLContentToFile(URL url) throws IOException
    {
        if (url == null)
            throw new IOException("No resource to save");
        String name = new File(url.getPath()).getName();
        File file = File.createTempFile("res", name);
        file.deleteOnExit();
        InputStream in = url.openStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
        }
        finally {
            in.close();
            out.close();
        }
        return file;
    }

    public Object getService(Class service)
    {
        return services.get(service);
    }

    /** Whether abortInstallation was called. */
    public boolean aborted()
    {
        return flags[0];
    }

    /** Whether an error was logged through CustomError since the last call. */
    public boolean takeErrorLogged()
    {
        boolean logged = flags[1];
        flags[1] = false;
        return logged;
    }

    public Map getVariables()
    {
        return variables;
    }

    /** The run stops after the current step. */
    public void abortInstallation(int code)
    {
        flags[0] = true;
    }
}
