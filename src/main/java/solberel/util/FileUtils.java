package solberel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils
{
    private FileUtils(){}

    /**
     * Lists the files and directories in a directory; an empty array if it
     * cannot be listed.
     */
    public static File[] listFiles(File directory)
    {
        File[] files = directory.listFiles();
        return (files == null) ? new File[0] : files;
    }

    /**
     * Copies the contents of one file over another.
     */
    public static void copyFile(File source, File destination)
        throws IOException
    {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            finally {
                out.close();
            }
        }
        finally {
            in.close();
        }
    }

    /**
     * Returns the name without its extension: "app.war" gives "app".
     */
    public static String extractPrefix(String name)
    {
        int dot = name.lastIndexOf('.');
        return (dot < 0) ? name : name.substring(0, dot);
    }
}
