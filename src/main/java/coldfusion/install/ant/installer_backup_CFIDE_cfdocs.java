package coldfusion.install.ant;

import java.io.File;

public class installer_backup_CFIDE_cfdocs extends ExecuteANTScript{
    /**
     * Sets baseName to basedir and renameToName to the first free name in the order basedir_old,
     * basedir_old1, basedir_old2 and so on. If basedir does not exist, renameToName becomes "" and
     * baseName is left unset.
     */
    private void getRenameLocation(String basedir, String baseName, String renameToName)
    {

        String    renameToLocation = "";
        File      tmpfile;
        File      folder;
        int	      count = 1;

        folder = new File (basedir);

        if ((folder != null) && (folder.exists() == true)){

            ip.setVariable( baseName, basedir );


            renameToLocation = basedir + "_old";

            tmpfile = new File ( renameToLocation );

            // count starts at 1, so the candidate after _old is _old1.
            while((tmpfile != null) && (tmpfile.exists() == true)) {

                renameToLocation = basedir + "_old" + count;

                tmpfile = new File ( renameToLocation );

                count = count + 1;
            }

            ip.setVariable( renameToName, renameToLocation);

        }
        else{
            ip.setVariable( renameToName,"");
        }
    }


    /**
     * You should override this function and set the ANTMessage, ANTScriptTarget ,ANTScriptLocation,
     * and, if necessary, FromResourceFile and SubstituteIAVars fields. ANTScriptTarget is optional.
     * FromResourceFile and SubstituteIAVars should not be changed unless it's necessary,
     * and then only to 'false'.
     */
    public void configureCustomAction()
    {
        ANTMessage = "Backing up CFDocs and CFIDE";
        ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-backup-CFIDE-cfdocs.xml";
        ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";


        // Runs only when ip is set, because the results are stored as installer variables.
        if (ip != null){
            String basedir = doSubstitute("$USER_MAGIC_FOLDER_3_1$");
            String CFIDEdir = basedir + "/CFIDE";
            String CFdocsdir = basedir + "/cfdocs";

            //
            // determine the name of the CFIDE folder.
            // "CFIDE" could be renamed to "CFIDE_old" or "CFIDE_old1"
            //
            getRenameLocation (CFIDEdir, "$CFIDE_FOLDER_BASE$", "$CFIDE_FOLDER_RENAME$");

            //
            // determine the name of the CFdocs folder.
            // "cfdocs" could be renamed to "cfdocs_old" or "cfdocs_old1"
            //
            getRenameLocation (CFdocsdir, "$CFDOCS_FOLDER_BASE$", "$CFDOCS_FOLDER_RENAME$");
        }
    }

}
