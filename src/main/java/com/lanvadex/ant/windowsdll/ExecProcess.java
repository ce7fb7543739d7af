package com.lanvadex.ant.windowsdll;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class ExecProcess
{
	static 
	{
		// Locates ExecProcess.dll next to this class, extracting it first
		// when the class was loaded from a jar

		URL resource = null;
		
		try
		{
			resource = ( Class.forName ("com.lanvadex.ant.windowsdll.ExecProcess")).getClassLoader().getResource("com/lanvadex/ant/windowsdll/ExecProcess.class");
		}
		catch (Throwable t)
		{
		}
		
		// Class resource paths come back URL-encoded, so every escape is decoded (a "+" is kept)
		// before building file paths.
		String pathname = ExtractPercentTwenty( new File(URLDecoder.decode(resource.getFile().replaceAll("\\+", "%2B"), StandardCharsets.UTF_8)).getParent() );
		
		// A "!" means the class was loaded from a jar URL, e.g. "file:/C:/tools/x.jar!/com/...".
		int bang = pathname.indexOf("!");
		String dllpath;
		
		if (bang > -1)
		{
			// Jar path: strip the URL scheme and extract the dll beside the jar
			String jarpath = pathname.substring(0, bang);
			int colon = jarpath.indexOf(":");
			
			// Strips the scheme and the slash after it, e.g. "file:/C:/tools/x.jar" has its colon
			// at 4 and becomes "C:/tools/x.jar".
			if (colon > 2)
				jarpath = jarpath.substring(colon + 2, jarpath.length());
			
			String jardir = new File(jarpath).getParent();
			// A dll left beside the jar by an earlier run is replaced.
			File olddll = new File(jardir + "\\ExecProcess.dll");
			
			if (olddll.exists())
				olddll.delete();
			
			String extractdir = ExtractPercentTwenty( jardir );
			String archive = ExtractPercentTwenty( jarpath );
			
			try
			{
				// Uses the path actually written, which may be the temp directory if writing
				// beside the jar fails.
				extractdir = extractToFile(archive, "com/lanvadex/ant/windowsdll/ExecProcess.dll", extractdir + "\\ExecProcess.dll");
			}
			catch (Throwable t)
			{
				// Without the dll nothing can be loaded: the real cause is reported.
				throw new UnsatisfiedLinkError("Cannot extract ExecProcess.dll from " + archive + ": " + t);
			}
			
			dllpath = extractdir;
		}
		else
		{
			// Backslash separators assume a Windows path.
			dllpath = pathname + "\\ExecProcess.dll";
		}
		
		// System.load needs an absolute path. If loading fails, the class cannot be initialised
		// and none of the native methods can be used.
		System.load( dllpath );

	}
	
	/**
	 * These native methods are implemented in ExecProcess.dll.
	 */
	public static native int ExecMinimizedProcess( String path, String dir, String args, boolean wait );
	public static native int ExecHiddenProcess( String path, String dir, String args, boolean wait );
	public static native int GetLastExitCode();
	
	/**
	 * Replaces each "%20" with a space, e.g. "C:/My%20Tools" becomes "C:/My Tools". The loop runs
	 * while pos > 0, so a match at index 0 is not replaced.
	 */
	static String ExtractPercentTwenty(String input)
	{
		int pos = input.indexOf("%20");

		while (pos > 0)
		{
			String atThisPos = input.substring(0,pos);
								
			input = atThisPos + " " + input.substring(pos+3);

			pos = input.indexOf("%20");
		}

		return input;
	}
	
	/**
	 * Copies the first non-directory entry named filename to extractto and returns the path
	 * actually written. Throws FileNotFoundException if no entry matches.
	 */
	static String extractToFile(String archive, String filename,String extractto)
		throws IOException
	{
		JarFile jar = new JarFile(archive);
		
		Enumeration entries = jar.entries();
		byte[] buf = new byte[4096];
		String newextractto = extractto;
		
		while (entries.hasMoreElements())
		{
			ZipEntry entry = (ZipEntry) entries.nextElement();
				
			if (!entry.isDirectory())
			{
				if (entry.getName().equals(filename))
				{
					FileOutputStream fos = null;
					FileOutputStream fos2 = null;
					InputStream is = null;
					InputStream is2 = null;
					
					try
					{
						fos = new FileOutputStream(extractto);
						is = jar.getInputStream(entry);
						int nRead;
											
						while ((nRead = is.read(buf)) != -1)
							fos.write(buf, 0, nRead);
					}
					catch (IOException e)
					{
						// We place the failed extracted file somewhere that we should be able to write to and delete
						
						String tempdir = System.getProperty("java.io.tmpdir");
															
						// Falls back to the C: root when no temp directory is configured.
						if (tempdir == null || tempdir.equals(""))
							tempdir = "C:\\";
											
						// Probably Windows, check for trailing back slash
						
						if (tempdir.charAt(tempdir.length()-1) != '\\')
							tempdir = tempdir + "\\";
											
						// retrieve path and concatenate with temp directory
											
						File dll = new File(extractto);
											
						newextractto = tempdir + dll.getName();
											
						try
						{
							fos2 = new FileOutputStream(newextractto);
							is2 = jar.getInputStream(entry);
							int nRead;
											
							while ((nRead = is2.read(buf)) != -1)
								fos2.write(buf, 0, nRead);
						}
						finally
						{
							if (is2 != null) is2.close();
							if (fos2 != null) fos2.close();
						}
						
					}
					finally
					{
						if (is != null) is.close();
						if (fos != null) fos.close();
					}
					
					File fout = new File(newextractto);
					// Gives the written file the entry's timestamp rather than the extraction
					// time.
					fout.setLastModified( entry.getTime() );
					jar.close();
					
					return newextractto;
				}
			}
		}
		
		jar.close();
		throw new FileNotFoundException(filename);
	}
	
}
