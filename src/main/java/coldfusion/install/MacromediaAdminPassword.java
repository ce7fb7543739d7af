/*
 * Points the inherited password input at the AdminPassword prompt and title keys and stores the
 * result in ADMIN_PASSWORD.
 */
package coldfusion.install;

/**
 * AdminPassword prompt
 */
public class MacromediaAdminPassword extends MacromediaPasswordInput {

    public MacromediaAdminPassword() {
        GeneralPrompt = "AdminPassword.Prompt";
        GeneralTitle = "AdminPassword.Title";
        PasswordResultVariable = "ADMIN_PASSWORD";
    }
}
