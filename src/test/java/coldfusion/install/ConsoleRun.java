package coldfusion.install;

import com.zerog.ia.api.pub.IASys;
import installerhost.InstallerRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Runs console steps and actions in the installer runner (console mode) with typed answers. */
final class ConsoleRun
{
    final InstallerRunner runner;
    String out;
    String err;

    /**
     * The installer project's settings with the given steps (names without a package are in
     * coldfusion.install; null: the project's own); settings: "name=value" over them. The answers
     * are one per line.
     */
    ConsoleRun(String answers, String steps, String... settings) throws Exception
    {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/installer.properties")) {
            p.load(in);
        }
        if (steps != null)
            p.setProperty("steps.console", steps.replaceAll("(^|,)(\\w+)(?=,|$)", "$1coldfusion.install.$2"));
        for (String s : settings)
            p.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream(answers.getBytes()));
        try {
            runner = new InstallerRunner(p, "console");
        }
        finally {
            System.setIn(stdin);
        }
    }

    /** Runs the steps, keeping the console output and the install log (standard error). */
    ConsoleRun console() throws Exception
    {
        PrintStream stdout = IASys.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteArrayOutputStream e = new ByteArrayOutputStream();
        IASys.out = new PrintStream(o, true);
        System.setErr(new PrintStream(e, true));
        try {
            runner.console();
        }
        finally {
            IASys.out = stdout;
            System.setErr(stderr);
            out = o.toString();
            err = e.toString();
        }
        return this;
    }

    List<String> vars(String... names)
    {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            Object v = runner.run.getVariable(name);
            values.add(v == null ? null : v.toString());
        }
        return values;
    }

    /** The bundle text of key, or the fallback that the step shows when the bundle has none. */
    String text(String key, String fallback)
    {
        String v = runner.run.getValue(key);
        return runner.run.substitute(v.isEmpty() ? fallback : v);
    }

    /** Whether the console showed the text of key, its word wrapping undone. */
    boolean shows(String key, String fallback)
    {
        return out.replace('\n', ' ').contains(text(key, fallback));
    }

    /** How often the console output holds the text. */
    int count(String text)
    {
        return count(out, text);
    }

    /** How many numbered choices the console listed. */
    int choices()
    {
        return out.split("\n *(->)?\\d+- ", -1).length - 1;
    }

    static int count(String in, String text)
    {
        return in.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}
