/*
 * Picks a fixed serial string from the default locale and license type.
 */
package coldfusion.install;

import java.util.Locale;

public class MacromediaJRunWithCFMXSerial
{
	public static String getJRunSerial(String LicenseType)
	{
		String serialnumber="";
		Locale l=Locale.getDefault();
		// Only the exact Japan locale takes this branch; any other locale uses the general
		// strings.
		if(l.equals(Locale.JAPAN))
		{
			// "trial" gets one string and "upgrade" or "full" another; any other license type
			// returns "".
			if(LicenseType.equals("trial"))
				serialnumber="JRUN_SERIAL_JAPAN_TRIAL_PLACEHOLDER";
			else if(LicenseType.equals("upgrade") || LicenseType.equals("full"))
				serialnumber="JRUN_SERIAL_JAPAN_FULL_PLACEHOLDER";
		}
		else
		{
			if(LicenseType.equals("trial"))
				serialnumber="JRUN_SERIAL_TRIAL_PLACEHOLDER";
			else if(LicenseType.equals("upgrade") || LicenseType.equals("full"))
				serialnumber="JRUN_SERIAL_FULL_PLACEHOLDER";
		}

		return serialnumber;
	}
}
