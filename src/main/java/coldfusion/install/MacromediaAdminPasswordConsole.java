/*
 * Points the inherited console password prompt at the AdminPassword prompt and title keys and
 * stores the answer in ADMIN_PASSWORD.
 */
package coldfusion.install;

/**
 * AdminPassword prompt for console based installs 
 */
public class MacromediaAdminPasswordConsole extends MacromediaPasswordConsole {

    public MacromediaAdminPasswordConsole() {
        GeneralPrompt = "AdminPassword.Prompt";
        GeneralTitle = "AdminPassword.Title";
        PasswordResultVariable = "ADMIN_PASSWORD";
    }
}
