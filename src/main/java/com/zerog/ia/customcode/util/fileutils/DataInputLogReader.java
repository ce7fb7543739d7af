package com.zerog.ia.customcode.util.fileutils;

import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.IOException;
import java.util.Vector;

/**
 * DataInputLogReader is a helper class used to open and read DataInput based
 * log files. It builds a string array based on the entries in the file.
 */
public class DataInputLogReader {

    /**
     * Opens and reads a DataInput based log file and returns a string array
     * from the entries.
     * @param myProxy an open instance of UninstallerProxy
     * @param nullString special string which indicates either the end of the
     * file or the end of a previous data block
     * @exception IOException
     * @return String[] String array of entries in the file
     */
    public static String[] readContents(UninstallerProxy myProxy, String nullString) throws IOException {
	// Fails with IOException when the proxy has no log input.
	DataInput ilf = myProxy.getLogInput();

	if (ilf == null) {
	    throw new IOException("Error opening log file");
	}
	return readEntries(ilf, nullString);
    }

    /**
     * Reads UTF strings until one equals nullString. Returns null, not an empty array, when the
     * terminator comes first.
     */
    private static String[] readEntries(DataInput fileData, String nullString) throws IOException {
	String entry = null;
	Vector fileEntries = new Vector(100, 10);
	String[] stringResult = null;

	try {		
		// If nullString is null, no entry can match, so reading runs until the end of input raises
		// an exception.
		while (! (entry = fileData.readUTF()).equals(nullString)) {
		    if (entry == null) {
			break;
		    }
		    fileEntries.addElement(entry);
		}
	} catch (IOException ioe) {
	    // Rewrapping keeps only the message, so an EOFException reaches callers as a plain
	    // IOException.
	    throw new IOException(ioe.getMessage());
	}

	if (fileEntries.size() != 0) {
	    stringResult = new String[fileEntries.size()];
	    fileEntries.copyInto(stringResult);
	}

	return stringResult;
    }
}
