/*
 * Loads license agreement text for an installer panel or console, and wraps text into
 * pixel-limited lines for AWT and Swing panels. init must run first, because every other method
 * reads the two proxies it stores, using the panel proxy and falling back to the console one.
 * GetLocaleText and GetEnglishText build a resource URL for getResourceText, which reads it and
 * expands installer variables. CreateTokenString and CreateTokenStringJ split text into pieces and
 * feed them one at a time to CheckStrings or CheckStringsJ. These share the text, current-line and
 * line-count state.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.CustomError;

import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JPanel;

public class LAPCustomCode {
	/**
	 * Every method checks this proxy before the console proxy, so when both are set the console
	 * proxy is never consulted.
	 */
	protected CustomCodePanelProxy internalPanelProxy;

	protected CustomCodeConsoleProxy internalConsoleProxy;

	public LAPCustomCode() {
	}

	public void init (CustomCodePanelProxy ccpp, CustomCodeConsoleProxy cccp)
	{
		internalPanelProxy = ccpp;
		internalConsoleProxy = cccp;
	}

	/**
	 * Returns true only when INSTALLER_LOCALE equals "ja" exactly, case-sensitive. Returns false
	 * when neither proxy is set.
	 */
	private boolean GetJALocale () {

	    boolean result = false;
    	if (internalPanelProxy != null) {
	  	    result = internalPanelProxy.getVariable("$INSTALLER_LOCALE$").equals("ja");
		    }
	    else if (internalConsoleProxy != null) {
		    result = internalConsoleProxy.getVariable("$INSTALLER_LOCALE$").equals("ja");
		    }
	    return result;
	    }

	private String GetLicenseFileName () {

	    String result = "";
    	if (internalPanelProxy != null)
	  	    result = internalPanelProxy.substitute("$LICENSE_AGGREMENT_FILE$");
	    else if (internalConsoleProxy != null)
		    result = internalConsoleProxy.substitute("$LICENSE_AGGREMENT_FILE$");
	    return result;
	    }

	public String GetLocaleText ()
	{
		URL url = null;

        if (internalPanelProxy != null) {
			// The locale's LicenseDir value and the file name are joined with no separator
			// inserted, so the directory value has to end with its own.
			url = internalPanelProxy.getResource(internalPanelProxy.getValue("LAPCustomCode.LicenseDir") + GetLicenseFileName());
		} else if (internalConsoleProxy != null) {
			url = internalConsoleProxy.getResource(internalConsoleProxy.getValue("LAPCustomCode.LicenseDir") + GetLicenseFileName());
		}

		return getResourceText(url);
	}

	public String GetEnglishText ()
	{
		URL url = null;

        if (internalPanelProxy != null) {
			// Builds the same path as GetLocaleText, but LicenseDir is looked up for
			// Locale.ENGLISH; the file name itself is not localized.
			url = internalPanelProxy.getResource(internalPanelProxy.getValue("LAPCustomCode.LicenseDir",Locale.ENGLISH) + GetLicenseFileName());
		} else if (internalConsoleProxy != null) {
			url = internalConsoleProxy.getResource(internalConsoleProxy.getValue("LAPCustomCode.LicenseDir",Locale.ENGLISH) + GetLicenseFileName());
		}

		return getResourceText(url);
	}

	/**
	 * Reads the whole resource as UTF-8 in 512-character chunks and closes the stream in the
	 * finally block. An IOException is caught and reported on standard output. Whatever was read
	 * before it, possibly nothing, is still returned after variable substitution.
	 */
	public String getResourceText(URL url)
	{
		InputStream in = null;
		Object out = null;
		Writer writer = new StringWriter();
		try {
			try {
				in = url.openStream();
				Reader reader = new InputStreamReader(in, "utf-8");
				char[] buffer = new char[512];
				int read = reader.read(buffer);
				while (read != -1) {
					writer.write(buffer, 0, read);
					read = reader.read(buffer);
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}
		} catch(IOException e) {
			if (out == null) {
				System.out.println("out = null.");
			}
			if (in == null) {
				System.out.println("in == null");
			}
		}

	    String result = writer.toString();
		if (internalPanelProxy != null) {
			result = internalPanelProxy.substitute(result);
		} else if (internalConsoleProxy != null) {
			result = internalConsoleProxy.substitute(result);
		}

		return result;
	}

	/**
	 * Stores message in CF_INSTALL_ERROR through whichever proxy is set. If that proxy supplies a
	 * CustomError service, the message is also appended, set as the log description and logged.
	 */
	public void error(String message)
	{
		CustomError err = null;
		if (internalPanelProxy != null) {
		    err = (CustomError) internalPanelProxy.getService(
			    CustomError.class);
		    internalPanelProxy.setVariable("$CF_INSTALL_ERROR$", message);
		} else if (internalConsoleProxy != null) {
		    err = (CustomError) internalConsoleProxy.getService(
			    CustomError.class);
		    internalConsoleProxy.setVariable("$CF_INSTALL_ERROR$", message);
		}
		if (err != null) {
			err.appendError(message, 96);
			err.setLogDescription(message);
			err.log();
		}
	}

	/**
	 * Greedy wrapping: if adding piece to currentLine exceeds maxWidth pixels, currentLine is
	 * flushed to text with separator and piece starts a new trimmed line. For example, "Hello" plus
	 * " world" too wide gives text "Hello\n" and currentLine "world".
	 */
	private int CheckStrings (int line, StringBuffer text, StringBuffer currentLine, StringBuffer piece, StringBuffer separator, FontMetrics fm) {

		int maxWidth = 385;

		if (GetJALocale())
		    maxWidth = 375;

		// The width test measures the untrimmed combination, so a word's leading space counts.
		// Because line counts rows started, callers get the row total.
		if (fm.stringWidth(currentLine.toString() + piece.toString()) > maxWidth) {
			text.append(currentLine.toString().trim() + separator.toString());
			currentLine.delete(0,currentLine.length());
			currentLine.append(piece.toString().trim());
			line++;
			}
		else
			currentLine.append(piece.toString());
		return line;
		}

	/**
	 * Uses the same greedy wrap as CheckStrings with limits 10 pixels narrower: 375, or 365 for
	 * the ja locale.
	 */
	private int CheckStringsJ (int line, StringBuffer text, StringBuffer currentLine, StringBuffer piece, StringBuffer separator, FontMetrics fm) {

		int maxWidth = 375;

		if (GetJALocale())
		  maxWidth = 365;

		if (fm.stringWidth(currentLine.toString() + piece.toString()) > maxWidth) {
			text.append(currentLine.toString().trim() + separator.toString());
			currentLine.delete(0,currentLine.length());
			currentLine.append(piece.toString().trim());
			line++;
			}
		else
			currentLine.append(piece.toString());
		return line;
		}


    public String CreateTokenString(String str, FontMetrics fm, Panel p) {

        StringBuffer text = new StringBuffer();
        StringBuffer currentLine = new StringBuffer();
        StringBuffer piece = new StringBuffer();
        StringBuffer separator = new StringBuffer("\n");
        int line = 1;
        int i = 0;

        str.trim();

        // For ja text every character is its own piece, so a line may break between any two
        // characters. Otherwise whitespace tokens get one leading space each; e.g. "ab cd" that
        // fits returns " ab cd", because only flushed lines are trimmed.
        if (GetJALocale())  {
	        for (i = 0; i < str.length(); i++) {
	          char ch = str.charAt(i);
	          // StringBuffer.delete clamps the end index to the length, so passing the capacity
	          // empties the piece.
	          piece.delete(0,piece.capacity());
			  piece.append(ch);
		      line = CheckStrings(line, text, currentLine, piece, separator, fm);
	
		      }
		    // Rows equal the wrapped line count and zero columns lets the layout derive them; the
		    // negative gaps pull rows together.
		    p.setLayout(new GridLayout(line,0, -2, -2));
	        }

        else {
	        StringTokenizer tokens = new StringTokenizer(str);

	        while (tokens.hasMoreTokens()) {
	          piece.delete(0,piece.capacity());
			  piece.append(" " + tokens.nextToken());
		      line = CheckStrings(line, text, currentLine, piece, separator, fm);
		      }
		    p.setLayout(new GridLayout(line,0,-5,-5));
	        }

	    // The last partial line is added untrimmed and without a separator, so the result holds
	    // one fewer newline than line.
	    text.append(currentLine.toString());
        return text.toString();
      }

    /**
     * Swing counterpart of CreateTokenString, identical except that it wraps through
     * CheckStringsJ's narrower limits and lays out a JPanel.
     */
    public String CreateTokenStringJ(String str, FontMetrics fm, JPanel p) {

        StringBuffer text = new StringBuffer();
        StringBuffer currentLine = new StringBuffer();
        StringBuffer piece = new StringBuffer();
        StringBuffer separator = new StringBuffer("\n");
        int line = 1;
        int i = 0;

        str.trim();

        if (GetJALocale())  {
	        for (i = 0; i < str.length(); i++) {
	          char ch = str.charAt(i);
	          piece.delete(0,piece.capacity());
			  piece.append(ch);
		      line = CheckStringsJ(line, text, currentLine, piece, separator, fm);
		      }
		    p.setLayout(new GridLayout(line,0, -2,-2));
		    }
        else {
	        StringTokenizer tokens = new StringTokenizer(str);

	        while (tokens.hasMoreTokens()) {
	          piece.delete(0,piece.capacity());
			  piece.append(" " + tokens.nextToken());
		      line = CheckStringsJ(line, text, currentLine, piece, separator, fm);
		      }
		    p.setLayout(new GridLayout(line,0,-5,-5));
	        }

	    text.append(currentLine.toString());
        return text.toString();
      }
}
