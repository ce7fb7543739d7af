package coldfusion.install;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.IOException;

public class PasswordField {
	/**
	 * Runs a masking thread while the console reads the password, and stops it on return and
	 * before passing on a back request or a failure.
	 */
	String getPassword(String prompt, ConsoleUtils cu) throws IOException, PreviousRequestException {
		String password = "";
		MaskingThread maskingthread = new MaskingThread(prompt, cu);
		Thread mask = new Thread(maskingthread);
		mask.start();
		try {
			password = cu.promptAndGetValue(prompt);
		}
		catch (Exception e) {
			if (e instanceof PreviousRequestException) {
				maskingthread.stopMasking();
				throw (PreviousRequestException) e;
			}
			// Other failures, such as closed input, are passed on as an IOException.
			e.printStackTrace();
			maskingthread.stopMasking();
			throw new IOException(e.toString());
		}
		maskingthread.stopMasking();
		return password;
	}
}
