// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

/** Collects one error entry and writes it to the install log (standard error). */
public class CustomError
{
    private final HostProxy run;
    private StringBuffer errors = new StringBuffer();
    private String description = "";
    private String remedialText = "";

    CustomError(HostProxy run)
    {
        this.run = run;
    }

    public void appendError(String error, int severity)
    {
        errors.append(error).append(" (severity ").append(severity).append(")\n");
    }

    public void setLogDescription(String description)
    {
        this.description = description;
    }

    public void setRemedialText(String remedialText)
    {
        this.remedialText = remedialText;
    }

    /** Writes the entry and marks the run as having errors. */
    public void log()
    {
        System.err.println("Custom Code Error: " + description + "\n" + errors + remedialText);
        run.flags[1] = true;
        errors = new StringBuffer();
    }
}
