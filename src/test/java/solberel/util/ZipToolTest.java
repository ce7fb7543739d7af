/*
 * Zips a temporary folder tree with ZipTool.zipDir and reads it back with unZipToPath for every
 * entry and unZipSingleFile for one. Checks cover nested folders, an entry lookup that ignores
 * case and slash direction, and a folder whose name holds a comma. Three refusals are also
 * checked: an entry whose path leaves the destination, a folder to zip that does not exist, and a
 * single entry absent from the archive.
 */
package solberel.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipToolTest
{
    @TempDir
    File tmp;

    /**
     * Files.readString decodes as UTF-8.
     */
    private static String read(File f) throws Exception
    {
        return Files.readString(f.toPath());
    }

    @Test
    void zipsAFolderAndUnzipsItWholeAndOneEntry() throws Exception
    {
        File src = new File(tmp, "src");
        new File(src, "sub").mkdirs();
        Files.writeString(new File(src, "top.txt").toPath(), "top");
        Files.writeString(new File(src, "sub/In.txt").toPath(), "in");
        String zip = new File(tmp, "out.zip").getPath();
        ZipTool.zipDir(src.getPath(), zip, false);

        File all = new File(tmp, "all");
        ZipTool.unZipToPath(zip, all.getPath());
        assertEquals("top", read(new File(all, "top.txt")));
        assertEquals("in", read(new File(all, "sub/In.txt")));

        // backslashes and case do not matter in the entry name
        File one = new File(tmp, "one");
        ZipTool.unZipSingleFile(zip, one.getPath(), "SUB\\in.TXT");
        // The file is written under its stored name sub/In.txt, not the spelling asked for, and
        // nothing else is extracted.
        assertEquals("in", read(new File(one, "sub/In.txt")));
        assertFalse(new File(one, "top.txt").exists());
    }

    @Test
    void unzipsAFolderNamedWithAComma() throws Exception
    {
        File src = new File(tmp, "src");
        // The comma must survive both the whole unzip and the single-entry unzip.
        new File(src, "a,b").mkdirs();
        Files.writeString(new File(src, "a,b/c.txt").toPath(), "c");
        String zip = new File(tmp, "out.zip").getPath();
        ZipTool.zipDir(src.getPath(), zip, false);
        ZipTool.unZipToPath(zip, new File(tmp, "all").getPath());
        assertEquals("c", read(new File(tmp, "all/a,b/c.txt")));
        ZipTool.unZipSingleFile(zip, new File(tmp, "one").getPath(), "a,b/c.txt");
        assertEquals("c", read(new File(tmp, "one/a,b/c.txt")));
    }

    @Test
    void refusals() throws Exception
    {
        File evil = new File(tmp, "evil.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil));
        // Followed literally, this entry name would land beside dest, directly in tmp.
        out.putNextEntry(new ZipEntry("../outside.txt"));
        out.write('x');
        out.close();
        File dest = new File(tmp, "dest");
        assertThrows(Exception.class, () -> ZipTool.unZipToPath(evil.getPath(), dest.getPath()));
        // The refusal happens before anything is written outside dest.
        assertFalse(new File(tmp, "outside.txt").exists());

        // Zipping a folder that does not exist fails with the zip path in the message and leaves
        // the existing evil.zip content in place.
        Exception e = assertThrows(Exception.class, () -> ZipTool.zipDir(dest.getPath(), evil.getPath(), false));
        assertTrue(e.getMessage().contains(evil.getPath()));
        assertTrue(evil.length() > 0);

        // An entry name absent from the archive makes unZipSingleFile fail with that name in the
        // message.
        e = assertThrows(Exception.class, () -> ZipTool.unZipSingleFile(evil.getPath(), dest.getPath(), "nothere.txt"));
        assertTrue(e.getMessage().contains("nothere.txt"));
    }
}
