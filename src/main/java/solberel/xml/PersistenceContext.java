package solberel.xml;

import java.io.File;
import java.net.URL;

import solberel.util.FileUtils;
import solberel.util.URLUtil;

/**
 * Utility class for persisting descriptors.
 */
public class PersistenceContext
{
    /**
     * Reports the descriptor path that failed to export, with the underlying exception as root
     * cause.
     */
    static public class ExportFailedException extends MetaDataException
    {
	public String descriptor;
        public ExportFailedException (String descriptor, Exception e)
        {
            super(e);
	    this.descriptor = descriptor;
        }
    }

    // url refers to the deployment location in the repository
    private URL url;

    // descriptorURL refers to descriptor location (if one exists) in the repository
    private URL descriptorURL;
    private String deploymentOrigin;
    private String moduleName;
    private String interiorDescriptor;
    private String extension;
    private XMLMetaData xmlMetaData;

    /**
     * @param url The url pointing to the deployment location in the repository
     * @param descriptorURL The url pointing to the current descriptor location in the repository
     * @param deploymentOrigin The String with the deployment location from the deployment manager perspective.
     * @param moduleName The unarchived name of the module.
     * @param interiorDescriptor The location of the deployment descriptor in an exploded deployment.
     * @param extension The extension of the deployment descriptor in an archive deployment.
     */
    public PersistenceContext(URL url, URL descriptorURL, String deploymentOrigin, String moduleName, String interiorDescriptor, String extension)
    {
        this.url = url;
        this.descriptorURL = descriptorURL;
        this.deploymentOrigin = deploymentOrigin;
        this.moduleName = moduleName;
        this.interiorDescriptor = interiorDescriptor;
        this.extension = extension;
    }

    /**
     * This method is used to set the XML meta data object that contains the
     * deployment descriptor information to be persisted to store.
     *
     * @param xmlMetaData The XMLMetaData that represents the deployment descriptor.
     */
    public void setXMLMetaData(XMLMetaData xmlMetaData)
    {
        this.xmlMetaData = xmlMetaData;
    }

    /**
     * This method persists the deployment descriptor back to the store,
     * if the deployment location exists.
     */
    public void persist() throws MetaDataException
    {
        // Declared outside the try so the catch can report which file was being written.
        File descriptorFile = null;

        try
        {

            // A malformed deploymentOrigin throws here, before any file is chosen, so the failure
            // carries no descriptor path.
            URL deploymentURL = new URL(deploymentOrigin);
            File file = new File(deploymentURL.getFile());
    
            // If the deployment location is missing, nothing is written and no exception is
            // raised.
            if ( file.exists() )
            {
                if ( file.isDirectory() )
                {
    			    // In an exploded deployment with no descriptor yet, the new file goes at
    			    // interiorDescriptor beneath the url path.
    			    if ( descriptorURL == null ) // Exploded=>create new descriptor in exploded dir
    			    {
    				    descriptorFile =
    				    	new File(this.url.getFile(),
    				    		     this.interiorDescriptor);
    			    }
    			    else    // Export descriptorURL.
    			    {
    				    // Find the file that is referenced by the URL in the interior directory
    				    descriptorFile = new File(descriptorURL.getFile());
    				    // If descriptor already exists create backup.
    				    if (descriptorFile.exists())
    				    {
    				    // backup the file to store a copy
    				    File backupFile = new File(descriptorFile + "-backup");
    				    // The existing descriptor is copied to the same path plus "-backup", e.g.
    				    // "a.xml" to "a.xml-backup", before the export overwrites it.
    				    FileUtils.copyFile(descriptorFile, backupFile);
    				    }
    			    }
                }
                else
                {
    			    if ( descriptorURL == null ) // We have an archive so no vendor descriptor
    			    {
    				    // We will write the vendor descriptor to a directory
                        // generated from the location of the url
                        URL urlDirectory = URLUtil.generateURLDirectory(this.url, this.deploymentOrigin);
                        // The extension is appended directly, with no separator added here.
                        String moduleNamePrefix = FileUtils.extractPrefix(moduleName);
    				    descriptorFile =
    					    new File(urlDirectory.getFile(),
						    moduleNamePrefix + this.extension);
    			    }
    			    else
    			    {
                        // if we are deploying a bean, the url already points to the
                        // directory with deployed bean.
                        // If however we are just updating the descriptor,
                        // then the url differs from deploymentURL.
    				    if ( this.url.equals( deploymentURL ) )   // Deploying bean.
    				    {
                            descriptorFile = new File(descriptorURL.getFile());
    				    }
    				    else        // Updating descriptor.
    				    {
                            // Find the archive referred to by the deploymentOrigin
                            // and use that as the directory for finding the descriptor.
                            String moduleNamePrefix = FileUtils.extractPrefix(moduleName);
                            descriptorFile = new File(file.getParent(), moduleNamePrefix + this.extension);
    				    }

    				    // This check covers both branches above. If the chosen file does not
    				    // exist, it is replaced by a path under the generated directory, so a
    				    // missing descriptor is never recreated at descriptorURL.
    				    if (descriptorFile.exists() == true)
    				    {
    					    // If descriptor already exists create backup.
    					    File backupFile = new File(descriptorFile + "-backup");
    					    FileUtils.copyFile(descriptorFile, backupFile);
    				    } else { // Place the descriptor in the module directory
                                 // generated from the location of the deployment.
    					    URL urlDirectory = URLUtil.generateURLDirectory(this.url, this.deploymentOrigin);
    					    String moduleNamePrefix = FileUtils.extractPrefix(moduleName);
                              descriptorFile =
    					    new File(urlDirectory.getFile(),
    				  		     moduleNamePrefix + this.extension);
    	  			    }
           			}
                }

                // Persist descriptor back
                this.xmlMetaData.setMetaDataSource(descriptorFile);
                // On every path that reaches here, descriptorFile has been assigned a file.
                this.xmlMetaData.exportDocument();
            }
        }
        catch (Exception ex)
        {
            // Any failure is wrapped, including a failed backup copy. The path is included only if
            // a file was chosen; otherwise the descriptor field is empty.
            if (descriptorFile != null)
            {
                throw new PersistenceContext.ExportFailedException(descriptorFile.toString(), ex);
            }
            else
            {
                throw new PersistenceContext.ExportFailedException("", ex);
            }
        }

    } // persist

}
