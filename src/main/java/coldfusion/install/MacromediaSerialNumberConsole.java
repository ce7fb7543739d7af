/*
 * Runs an installer console step that asks which kind of ColdFusion MX install to perform, checks
 * any serial numbers entered, and records the outcome in installer variables. executeConsoleAction
 * reads brand, prior-install and license variables, then builds a choice list whose entries depend
 * on them. It repeats the prompt until a choice passes validation. Choice indexes are normalized
 * to a fixed scheme (0 updater, 1 full, 2 trial, 3 developer) before the final switch writes
 * $LICENSE_MODE$ and related variables. getValue supplies all displayed text, falling back to
 * built-in defaults.
 */
package coldfusion.install;

import coldfusion.license.CFMXInstallSupport;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.Vector;

public class MacromediaSerialNumberConsole extends CustomCodeConsoleAction {

	/**
	 * Property keys for displayed text; each is resolved through getValue, with a literal default
	 * supplied at the call site for when the key has no value.
	 */
	String sPrompt = "SerialNumber.Prompt";
	String sTitle = "SerialNumber.Title";
	String sTrialEdition = "SerialNumber.TrialEdition";
	String sDeveloperEdition = "SerialNumber.DeveloperEdition";
	String sUpdaterEdition = "SerialNumber.Updater";
	String sNewInstaller = "SerialNumber.NewInstaller";
	String sSerialNumberPrompt = "SerialNumber.ConsoleSerialNumberPrompt";
	String sPreviousNumberPrompt = "SerialNumber.ConsolePreviousSerialNumberPrompt";
	String sChoice = "SerialNumber.ConsoleChoice";
	String sDefault = "SerialNumber.Default";
	String sErrorTitle = "SerialNumber.ErrorTitle";
	String sInvalidSerialNumber = "SerialNumber.InvalidSerialNumber";
	String sInvalidUpgradeSerialNumber = "SerialNumber.InvalidUpgradeSerialNumber";
	String sEnterToContinue = "SerialNumber.EnterToContinue";
	String sStandardInstall	= "SerialNumber.StandardUpgrade";

	boolean doneInit = false;
	/**
	 * Set from $PREV_CFMX_DETECTION$ at the start of each run; it decides whether the updater
	 * entry is offered and whether choice indexes need shifting.
	 */
	boolean bCFMXInstalled = false;
	protected ConsoleUtils consoleutils = null;

	public String getTitle() {
		return getValue(sTitle, "Licensing Version");
	}

	/**
	 * Treats a null or empty property as missing and uses sDefault instead, then runs variable
	 * substitution on whichever string was chosen, so defaults are substituted too.
	 */
	public String getValue(String sProperty, String sDefault) {
		String sValue = consoleProxy.getValue(sProperty);
		if (sValue == null || sValue.equals("")) {
			sValue = sDefault;
		}
		return consoleProxy.substitute(sValue);
	}

	public void executeConsoleAction() throws PreviousRequestException {
		String sEdition;
		boolean bDone;
		boolean bBrandMacromedia = false;
		Vector vector;

		String sSerialNumber, sInstalledSerialNumber;
		String sMessage = "";
		String sIsAdvanced = "true";

		// -1 means no stored license mode; it later falls back to 0, the first list entry, as the
		// initial selection.
		int nMode = -1;

		String sBrand = InstallConsole.cccp.getVariable("$INSTALLER_BRAND$").toString();
		bBrandMacromedia = sBrand.equalsIgnoreCase("Macromedia") ? true : false;
		bCFMXInstalled = ((String) consoleProxy.getVariable("$PREV_CFMX_DETECTION$")).equalsIgnoreCase("true");

		sInstalledSerialNumber = "";
		sSerialNumber = "";

		// The console service is looked up once per instance.
		if (!doneInit) {
			doneInit = true;
			consoleutils = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		}

		String sCaption = getValue(this.sPrompt, "What kind of ColdFusion MX do you want to install?");
		bDone = false;

		Object prevSerialNumber = consoleProxy.getVariable("$PREV_SERIAL_NUMBER$");
		if (prevSerialNumber != null) {
			sInstalledSerialNumber = consoleProxy.substitute(prevSerialNumber.toString());
		}

		Object serialNumber = consoleProxy.getVariable("$SERIAL_NUMBER$");
		if (serialNumber != null) {
			sSerialNumber = consoleProxy.substitute(serialNumber.toString());
		}

		String sExistingCFBrand = "";
		CFMXInstallSupport cfmxserialnumber = null;
		CFMXInstallSupport cfmxserialnumber1 = null;
		Object licenseMode = consoleProxy.getVariable("$LICENSE_MODE$");
		if (licenseMode != null) {
			// Stored modes become the prompt's initial selection: full 0, trial 1, developer 2.
			if (licenseMode.toString().equals("full")) {
				nMode = 0;
			} else if (licenseMode.toString().equals("trial")) {
				nMode = 1;
			} else if (licenseMode.toString().equals("developer")) {
				nMode = 2;
			}
		}

		vector = new Vector(0);
		// The updater entry is offered when a previous install was detected or the brand is not
		// Macromedia; Trial and Developer appear only for the Macromedia brand. Example:
		// Macromedia with no prior install gives Full, Trial, Developer.
		if (bCFMXInstalled || !bBrandMacromedia) {
			sEdition = getValue(this.sUpdaterEdition, "CFMX Updater");
			vector.add(sEdition);
		}

		sEdition = getValue(this.sNewInstaller, "Full Installer");
		vector.add(sEdition);

		if (bBrandMacromedia) {
			sEdition = getValue(this.sTrialEdition, "Trial");
			vector.add(sEdition);

			sEdition = getValue(this.sDeveloperEdition, "Developer");
			vector.add(sEdition);
		}

		if (nMode == -1) {
			nMode = 0;
		}

		// Repeats the prompt until bDone stays true; each failed validation clears bDone and loops
		// back with nMode as the new default selection.
		do {
			if (bDone) {
				break;
			}

			consoleutils.wprintlnWithBreaks(sCaption);
			IASys.out.println();
			nMode = consoleutils.createChoiceListAndGetValue(getValue(this.sChoice, "Installation Choice"), vector, nMode);
			bDone = true;

			// Without an existing install the updater entry is missing, so shift the choice to the full index set
			if (!bCFMXInstalled) {
				if (bBrandMacromedia)
					nMode++;
			}

			// Serial entry happens only for the full install under the Macromedia brand; every
			// other choice skips to the else branch below.
			if (nMode == 1 && bBrandMacromedia) {
				IASys.out.println();
				if (sSerialNumber.equals("")) {
					sMessage = consoleutils.promptAndGetValue(getValue(this.sSerialNumberPrompt, "Serial Number"), false);
				} else {
					sMessage = consoleutils.promptAndGetValue(getValue(this.sSerialNumberPrompt, "Serial Number") + " (" + getValue(this.sDefault, "DEFAULT") + ": " + sSerialNumber + ")", false);

					if (sMessage == null || sMessage.equals("")) {
						sMessage = sSerialNumber;
					}
				}
				sSerialNumber = sMessage.trim();

				// Strings shorter than four characters are not parsed and are treated as invalid.
				if (sSerialNumber.length() >= 4) {
					cfmxserialnumber = new CFMXInstallSupport(sSerialNumber);
				} else {
					cfmxserialnumber = null;
				}

				// An accepted serial must parse, report itself valid, and report CF version 60.
				if (cfmxserialnumber != null && cfmxserialnumber.isValid() && cfmxserialnumber.getCFVersion().equals("60")) {
					// With CFMX already installed only an enterprise serial is accepted; otherwise
					// the prompt is shown again with the updater (index 0) preselected.
					if (!cfmxserialnumber.getEdition().equals("enterprise") && bCFMXInstalled) {
						bDone = false;
						IASys.out.println();
						IASys.out.println();
						sMessage = getValue(this.sStandardInstall, "No standard if CFMX exists.");
						consoleutils.wprintln(sMessage);
						IASys.out.println();
						consoleutils.enterToContinue("(" + getValue(this.sEnterToContinue, "Press ENTER to continue") + ")");
						nMode = 0;
					} else {
						if (!cfmxserialnumber.getEdition().equals("enterprise")) {
							// Non-enterprise editions mark the install as not advanced.
							sIsAdvanced = "false";
						} else {
							sIsAdvanced = "true";
						}

						if (cfmxserialnumber.isUpgrade()) {
							IASys.out.println();
							if (sInstalledSerialNumber.equals("")) {
								sInstalledSerialNumber = consoleutils.promptAndGetValue(getValue(this.sPreviousNumberPrompt, "Previous Serial Number"), false);
							} else {
								sMessage = consoleutils.promptAndGetValue(getValue(this.sPreviousNumberPrompt, "Previous Serial Number") + " (" + getValue(this.sDefault, "DEFAULT") + ": " + sInstalledSerialNumber + ")", false);

								if (sMessage == null || sMessage.equals("")) {
									sMessage = sInstalledSerialNumber;
								}
								sInstalledSerialNumber = sMessage.trim();
							}
							if (sInstalledSerialNumber.length() >= 4) {
								cfmxserialnumber1 = new CFMXInstallSupport(sInstalledSerialNumber);
							} else {
								cfmxserialnumber1 = null;
							}
							// The previous serial is rejected if it is too short or invalid,
							// equals the new serial ignoring case, or does not form a valid key
							// pair with it. It is then cleared so the next attempt prompts without
							// a default.
							if (cfmxserialnumber1 == null || !cfmxserialnumber1.isValid() || sInstalledSerialNumber.equalsIgnoreCase(sSerialNumber) || !CFMXInstallSupport.isValidKeyPair(cfmxserialnumber1.getProductInfo(), cfmxserialnumber.getProductInfo())) {
								bDone = false;
								sInstalledSerialNumber = "";
								sMessage = getValue(this.sInvalidUpgradeSerialNumber, "Invalid Previous Serial Number") + " (" + getValue(this.sEnterToContinue, "Press ENTER to continue") + ")";
								consoleutils.enterToContinue(sMessage);
							}
						} else {
							sInstalledSerialNumber = "";
						}
					}
				} else {
					bDone = false;
					sSerialNumber = "";
					IASys.out.println();
					sMessage = getValue(this.sInvalidSerialNumber, "Invalid Serial Number") + " (" + getValue(this.sEnterToContinue, "Press ENTER to continue") + ")";
					consoleutils.enterToContinue(sMessage);
				}
			} else {
				// Choices other than full need no serials, so both are cleared and the loop ends.
				sInstalledSerialNumber = "";
				sSerialNumber = "";
				bDone = true;
			}

			// Undoes the earlier shift so the next prompt's default is a list index again.
			// Example: picking Full on a fresh Macromedia install gives list index 0, shifted to
			// 1; a bad serial returns it to 0.
			if (!bDone && !bCFMXInstalled) {
				nMode--;
			}
			if (!bDone) {
				IASys.out.println();
				IASys.out.println();
			}
		} while (true);

		consoleProxy.setVariable("$IS_ADVANCED_INSTALLER$", sIsAdvanced);
		consoleProxy.setVariable("$PREV_SERIAL_NUMBER$", sInstalledSerialNumber);
		consoleProxy.setVariable("$SERIAL_NUMBER$", sSerialNumber);
		consoleProxy.setVariable("$UPDATER_TYPE$", "0");

		// For other brands the serial just written is replaced by the pre-seeded one.
		if (!bBrandMacromedia) {
			consoleProxy.setVariable("$SERIAL_NUMBER$", InstallConsole.cccp.getVariable("$PRE_SEEDED_SERIAL$").toString());
		}

		// Index 0 is the updater, which also forces $IS_ADVANCED_INSTALLER$ to true and
		// $UPDATER_TYPE$ to 1, overriding the values written above. Any index above 2 falls to
		// developer, which also replaces the serial with the literal Developer.
		switch (nMode) {
			case 0:
				consoleProxy.setVariable("$LICENSE_MODE$", "updater");
				consoleProxy.setVariable("$UPDATER_TYPE$", "1");
				consoleProxy.setVariable("$IS_ADVANCED_INSTALLER$", "true");
				break;
			case 1:
				consoleProxy.setVariable("$LICENSE_MODE$", "full");
				break;
			case 2:
				consoleProxy.setVariable("$LICENSE_MODE$", "trial");
				break;
			default:
				consoleProxy.setVariable("$LICENSE_MODE$", "developer");
				consoleProxy.setVariable("$SERIAL_NUMBER$", "Developer");
				break;
		}
	}
}
