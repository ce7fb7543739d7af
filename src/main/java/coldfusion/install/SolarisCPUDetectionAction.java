package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Sets the processor-count variable, under its name as given and upper-cased, to the number of
 * psrinfo output lines.
 */
public class SolarisCPUDetectionAction extends CustomCodeAction {
	String CPUVariable = "$lax.nl.env.number_of_processors$";
	String eol = System.getProperty("line.separator");
	public void install(InstallerProxy ip) {
	
		Process proc = null;
		String versionString = "";
		
		try {
			proc = Runtime.getRuntime().exec("psrinfo");

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			BufferedReader stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

			// read in the standard output, just in case we can get the CPU count
			String currentLine = "";
			while ((currentLine = stdInput.readLine()) != null) {
				// Each line is re-terminated with eol, so the loop below counts lines.
				versionString = versionString + currentLine + eol;
			}
			// The output is read to its end: the streams and the process are released.
			stdInput.close();
			stdError.close();
			proc.destroy();
		}
		catch (IOException e) {
			// problem getting output for psrinfo, just default to 1 processor
			versionString = "1" + eol;
		}
		
		// versionString should be a multi-line output where each line is information on one processor
		if(!versionString.equals("")) {
			int cpuCount = 0;
			int startPosition = versionString.indexOf(eol);
			// counting the CPUs, assuming that each line is a separate CPU and we have an eol at the end of each line
			IASys.out.println(versionString);
			// Example with eol "\n": "a\nb\n" has two eols, so cpuCount is 2.
			while(startPosition != -1) {
				cpuCount++;
				versionString = versionString.substring(startPosition + 1);
				startPosition = versionString.indexOf(eol);
			}
			
			String numString = String.valueOf(cpuCount);
			ip.setVariable(CPUVariable, numString);
			ip.setVariable(CPUVariable.toUpperCase(), numString);
		}
		else {
			// Empty psrinfo output falls back to 1.
			IASys.out.println("Bad psrinfo results, unable to detect CPU count");
			ip.setVariable(CPUVariable, "1");
			ip.setVariable(CPUVariable.toUpperCase(), "1");
		}
	}

	public void uninstall(UninstallerProxy up) {
	}

	public String getInstallStatusMessage() {
		return null;
	}
 
	public String getUninstallStatusMessage() {
		return null;
	}

}
