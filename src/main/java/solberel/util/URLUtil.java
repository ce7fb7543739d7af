package solberel.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers.
 */
public class URLUtil
{
    private URLUtil(){}

    /**
     * Returns the directory, as a URL, that holds the vendor descriptor of an
     * archive deployment: the directory the archive at url lies in.
     */
    public static URL generateURLDirectory(URL url, String deploymentOrigin)
        throws MalformedURLException
    {
        return new File(url.getFile()).getParentFile().toURI().toURL();
    }
}
