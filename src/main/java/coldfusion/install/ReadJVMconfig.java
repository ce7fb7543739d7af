/*
 * Finds which comma-separated tokens of one property in an old JVM config file are absent from the
 * same property in a new config file, and stores them in JVMCONFIG_PROPERTY_RETURN. The variables
 * naming the old file, the new file and the property are expanded with substitute first. The new
 * file is read first, so its value is ready when the old file's tokens are checked. A missing file
 * throws an IllegalArgumentException that is not caught here; an IOException is printed, and the
 * run goes on with what was gathered.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

public class ReadJVMconfig extends CustomCodeAction {
    private String jvmConfigFilePath;
    private String jvmConfigProperty;
    /**
     * Collects the missing tokens, each preceded by a comma, so any non-empty result starts with
     * one: old "a,b,c" against new "b" gives ",a,c". It is set once per object, and install never
     * clears it.
     */
    private String jvmConfigPropertyReturn = "";
    private String newJVMConfigFilePath;
    private String newJVMConfigPropertyValue = "";

    public void install(InstallerProxy ip) throws InstallException {
        jvmConfigFilePath = (String) ip.getVariable("JVMCONFIG_FILE_PATH");
        jvmConfigProperty = (String) ip.getVariable("JVMCONFIG_PROPERTY_READ");
        newJVMConfigFilePath = (String) ip.getVariable("NEW_JVMCONFIG_FILE_PATH");
        jvmConfigFilePath = ip.substitute(jvmConfigFilePath);
        jvmConfigProperty = ip.substitute(jvmConfigProperty);
        newJVMConfigFilePath = ip.substitute(newJVMConfigFilePath);
        FileInputStream in = null;

        try {
            File f = new File(newJVMConfigFilePath);

            if (!f.exists()) {
                throw new IllegalArgumentException("File " + f + " does not exist.");
            }

            in = new FileInputStream(f);

            Properties props = new Properties();
            props.load(in);

            try {
                // A property absent from the new file counts as empty: all old tokens are missing.
                newJVMConfigPropertyValue = props.getProperty(jvmConfigProperty, "");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        in = null;

        try {
            File f = new File(jvmConfigFilePath);

            if (!f.exists()) {
                throw new IllegalArgumentException("File " + f + " does not exist.");
            }

            in = new FileInputStream(f);

            Properties props = new Properties();
            props.load(in);

            try {
                // StringTokenizer skips empty tokens, so "a,,b" yields only a and b.
                StringTokenizer st = new StringTokenizer(props.getProperty(jvmConfigProperty, ""), ",");
                boolean tokenMissing = true;
                String currentToken = "";

                while (st.hasMoreTokens()) {
                    currentToken = st.nextToken();
                    tokenMissing = true;

                    //The following string token is tested to see if it matches an existing string token
                    //found in newJVMConfigPropertyValue
                    StringTokenizer testToken = new StringTokenizer(newJVMConfigPropertyValue,
                            ",");

                    while (testToken.hasMoreTokens()) {
                        if (testToken.nextToken().equals(currentToken)) {
                            tokenMissing = false;

                            break;
                        }
                    }

                    if (tokenMissing) {
                        jvmConfigPropertyReturn = (jvmConfigPropertyReturn + "," + currentToken);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stored even when a read failed, in which case the value holds whatever was gathered
        // before the failure.
        String previousValue = (String) ip.setVariable("JVMCONFIG_PROPERTY_RETURN", jvmConfigPropertyReturn);
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
