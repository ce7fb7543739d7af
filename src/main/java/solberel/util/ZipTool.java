package solberel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Provides Zip file handling functions.
 */

//--------------------------- ZipTool ---------------------------------

public class ZipTool {

    private ZipTool(){}

    /**
     * The platform file separator, the value of the "file.separator"
     * system property.
     */
    static final String _sep = System.getProperty("file.separator");

//------------------------------------------------------------------------
///////////////Methods related to the use of ZipInputStream/////////////////////
//------------------------------------------------------------------------

    /**
     * Extracts all files contained in a zip <.zip> file into the destination
     * directory. Missing directories on the path of an entry are created.
     * <br>
     * @param fName      the fully qualified path and name of the file to unzip
     * @param destPath   the path to unzip the zip file
     */

    public static void unZipToPath (String fName,
                                    String destPath)
        throws Exception
    {
        ZipInputStream in = null;
        OutputStream out = null;
        try {
            in =  new ZipInputStream( new FileInputStream(fName));
            byte[] buf = new byte[1024];
            int len;
            ZipEntry entry;
            String path;
            File tmp;
            while ((entry = in.getNextEntry()) != null) {
                // This is only the directory part of the entry, which is created before writing.
                // For example, "a/b/c.txt" gives destPath + sep + "a" + sep + "b" + sep.
                path = destPath + _sep + getZipEntryPath(entry);
                // Both the directory path and the full output path are checked before anything is
                // created, so an entry such as "../x" throws IOException and writes nothing
                // outside destPath.
                checkInsideDestPath(destPath, path);
                checkInsideDestPath(destPath, destPath + _sep + entry);
                tmp = new File(path);
                if (!tmp.exists()) {
                    tmp.mkdirs();
                }
                // Directory entries only get their directories made and have no output stream.
                if (!entry.isDirectory()) {
                    out = new FileOutputStream(destPath + _sep + entry);
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                }
            }
            in.close();
        }
        catch (IOException e) {
            // Only the message is kept; the IOException type and its stack trace are lost.
            throw new Exception(e.getMessage());
        }
        finally {
            // The streams are closed on failure too.
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

    // make sure a path derived from a zip entry stays inside the destination directory
    private static void checkInsideDestPath(String destPath, String path)
        throws IOException
    {
        // Canonical paths resolve ".." and links, so the check compares real locations. The prefix
        // ends with a separator so that "/dest2/x" is not accepted for base "/dest".
        String base = new File(destPath + _sep).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the destination directory: " + path);
        }
    }

    // get the path of a zip entry
    private static String getZipEntryPath(ZipEntry entry) {
        // Backslash and slash split the name.
        StringTokenizer sTok = new StringTokenizer(entry.toString(), "\\/");
        String token;
        StringBuffer path = new StringBuffer();
        while (sTok.hasMoreElements()) {
            token = sTok.nextToken();
            // The last token, the file name, is left out, and every kept token gets a trailing
            // separator.
            if (sTok.hasMoreElements())
                path.append(token + _sep);
        }
        return path.toString();
    }


    /**
     * Extracts only one file contained in a zip <.zip> file into the
     * destination directory. Missing directories on the path of the entry
     * are created.
     * <br>
     * @param zipFile         the name of the zip file that we want to unzip
     * @param destPath        the path to unzip the zip file
     * @param zipEntryPath    the complete name with the path of the file inside 
     *                        the zip file
     */
    public static void unZipSingleFile (String zipFile, 
                                        String destPath, 
                                        String zipEntryPath)
        throws Exception
    {
        ZipInputStream in = null;
        OutputStream  out = null;
        boolean foundFile = false;
        try {
            in = new ZipInputStream( new FileInputStream(zipFile));
            byte[] buf = new byte[1024];
            int len; 
            ZipEntry entry;
            String path;
            File tmp;
            String tmpZipEntryPath;
            while ((entry = in.getNextEntry()) != null) {
                // The requested name is matched case-insensitively with backslashes turned into
                // slashes, so "Dir\File.TXT" matches the entry "dir/file.txt".
                tmpZipEntryPath = zipEntryPath.replace('\\','/');
                if (tmpZipEntryPath.equalsIgnoreCase(entry.getName())) {
                    path = destPath + _sep + getZipEntryPath(entry);
                    checkInsideDestPath(destPath, path);
                    checkInsideDestPath(destPath, destPath + _sep + entry);
                    tmp = new File(path);
                    if (!tmp.exists()) {
                        tmp.mkdirs();
                    }
                    if (!entry.isDirectory()) {
                        out = new FileOutputStream(destPath + _sep + entry);
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    }
                    // Only the first matching entry is extracted.
                    foundFile = true; 
                    break;
                }
            }
        }
        catch(Exception ex)
            {
                throw new Exception(ex.getMessage());
            }
        finally {
            // The streams are closed on both success and failure.
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }

        // We throw an Exception if we didn't find the file.
        if (!foundFile)
            throw new Exception(RB.getString(ZipTool.class, "ZipTool.FileNotFound",zipEntryPath));
    }

//------------------------------------------------------------------------
///////////////Methods related to the use of ZipOutputStream/////////////////////
//------------------------------------------------------------------------

    private static void zipDirectory(String path, 
                                     ZipOutputStream _out,
                                     String _fName,
                                     int origPathLength) 
        throws Exception
    {
        FileInputStream in = null;
        try {
            String name;
            File f = new File(path);
            File[] fs;
            if (f.isDirectory()) {
                fs = FileUtils.listFiles(f);
                for (int i = 0; i < fs.length; i++) {
                    // Subdirectories recurse with the same origPathLength, so entry names stay
                    // relative to the top directory.
                    if (fs[i].isDirectory()) {
                        name = fs[i].getPath();
                        name = name.replace('\\','/');
                        zipDirectory(name, _out, _fName, origPathLength);
                    }
                    else {
                        String pth = fs[i].getPath();
                        // This skips the zip being written when it lies inside the zipped
                        // directory. The match is on exact strings only.
                        if (pth.equals(_fName))
                            continue;
                        in = new FileInputStream(pth);
                        // entry name is the path relative to the zipped directory
                        _out.putNextEntry(new ZipEntry(pth.substring(origPathLength + 1).replace('\\','/')));
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            _out.write(buf, 0, len);
                        }
                        _out.closeEntry();
                        in.close();
                    }
                }
            }
        }
        catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        finally {
            if (in != null)
                in.close();
        }
    }
    
    /**
     * Zips up the contents of a directory into a zip <.zip> file.
     * <br>
     * @param path       the fully qualified path name of the directory to zip up
     * @param _fName     the fully qualified path and name of the file to be
     *                   created
     * @param overWrite  if an existing file is to be overwritten
     */

    public static void zipDir(String path, 
                              String _fName, 
                              boolean overWrite) 
        throws Exception
    {
        ZipOutputStream _out = null;
        try {
            File file = new File(_fName);
            // When the file exists and overWrite is false, it is left untouched. Otherwise
            // FileOutputStream truncates it.
            if (file.exists() && !overWrite) {
                throw new Exception(RB.getString(ZipTool.class, "ZipTool.FileExists", _fName));
            }
            _out = new ZipOutputStream(new FileOutputStream(file));
            // path must not end with a separator, because zipDirectory skips one character after
            // origPathLength. For example, "d:\temp" (7 chars) and the file "d:\temp\sub\a.txt"
            // give the entry "sub/a.txt".
            zipDirectory(path, _out, _fName, path.length());
            _out.close();
        }
        catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
        finally {
            if (_out != null)
                _out.close();
        }
    }

    public static void main(String[] args) {
        try {
            zipDir("d:\\temp","d:\\foo.zip",false);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
