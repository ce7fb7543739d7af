/*
 * Console counterpart of the username and password panel: beforePassword keeps asking until a
 * username is entered, and afterPassword stores a JRun serial chosen from $LICENSE_MODE$.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

public class MacromediaJMCPasswordConsole extends MacromediaPasswordConsole
{
    String JMCUserNamePrompt="JMCPassword.UserNamePrompt";
    String JMCUserNameBlank="JMCPassword.UserNameBlank";
    public MacromediaJMCPasswordConsole()
    {
        super();
        GeneralPrompt="JMCPassword.Prompt";
        GeneralTitle="JMCPassword.Title";
        PasswordResultVariable="JMC_PASSWORD";
    }
    public void beforePassword() throws PreviousRequestException
    {
        String tempusername = "";
		String jmcusernameblankmessage=getStringValue(JMCUserNameBlank,"The JMC Username cannot be blank.");
        // Null or empty input prints the blank-name message between empty lines and asks again;
        // input is not trimmed, so spaces are accepted.
        do
        {
            tempusername=consoleutils.promptAndGetValue(getStringValue(JMCUserNamePrompt,"Username"));
            if(tempusername == null || tempusername.equals(""))
            {
                IASys.out.println();
                consoleutils.wprintln(jmcusernameblankmessage);
                IASys.out.println();
            }
            else
            {
                // $JMC_USERNAME$ is set only for a non-empty answer.
                cccp.setVariable("$JMC_USERNAME$",tempusername);
            }
        }while(tempusername == null || tempusername.equals(""));
    }
    public void afterPassword() throws PreviousRequestException
    {
        cccp.setVariable("$JRUN_SERIALNUMBER$",MacromediaJRunWithCFMXSerial.getJRunSerial((String)cccp.getVariable("$LICENSE_MODE$")));
    }
}
