/*
 * Writes uninstall logs as sequences of writeUTF strings and passes readContents the proxy of an
 * InstallerRunner in uninstall mode whose uninstallLog property points at them. The cases are
 * entries read up to the terminator, a log that starts with it, no log at all, and a log that ends
 * before it.
 */
package com.zerog.ia.customcode.util.fileutils;

import static org.junit.jupiter.api.Assertions.*;

import installerhost.InstallerRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataInputLogReaderTest
{
    /** The uninstaller's proxy of a run whose uninstall log holds the entries (none: no log). */
    static InstallerRunner run(File dir, String... entries) throws Exception
    {
        Properties p = new Properties();
        // With no entries no file is written and uninstallLog stays unset.
        if (entries.length > 0) {
            File log = new File(dir, "uninstall.log");
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(log))) {
                for (String e : entries)
                    out.writeUTF(e);
            }
            p.setProperty("uninstallLog", log.getPath());
        }
        return new InstallerRunner(p, "uninstall");
    }

    @Test
    void readsEntriesUpToTerminator(@TempDir File dir) throws Exception
    {
        // Entries after the terminator, here /opt/c, are not returned.
        assertArrayEquals(new String[] {"/opt/a", "/opt/b"},
            DataInputLogReader.readContents(run(dir, "/opt/a", "/opt/b", "END", "/opt/c").up, "END"));
    }

    @Test
    void emptyMissingAndUnterminatedLogs(@TempDir File dir) throws Exception
    {
        // A terminator as the first entry gives null, not an empty array.
        assertNull(DataInputLogReader.readContents(run(dir, "END", "/opt/a").up, "END"));
        // Without the log property, opening fails with this fixed message.
        IOException none = assertThrows(IOException.class, () -> DataInputLogReader.readContents(run(dir).up, "END"));
        assertEquals("Error opening log file", none.getMessage());
        // The end of the file before the terminator is an IOException, not its EOF subclass.
        IOException eof = assertThrows(IOException.class,
            () -> DataInputLogReader.readContents(run(dir, "/opt/a").up, "END"));
        assertEquals(IOException.class, eof.getClass());
    }
}
