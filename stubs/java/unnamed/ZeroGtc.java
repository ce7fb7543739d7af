// Stand-in for the installer host program (not available): it holds only the members this project calls.
package unnamed;

import java.awt.Frame;
import javax.swing.JFileChooser;

/** A folder chooser. */
public class ZeroGtc
{
    private final Frame owner;
    private final JFileChooser chooser;

    public ZeroGtc(Frame owner, String folder, boolean foldersOnly)
    {
        this.owner = owner;
        chooser = new JFileChooser(folder);
        chooser.setFileSelectionMode(foldersOnly ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
    }

    /** Sets the folder the chooser starts in. */
    public void a(String folder)
    {
        chooser.setCurrentDirectory(new java.io.File(folder));
    }

    /** Shows the chooser; the chosen path, or "" on cancel. */
    public String a()
    {
        if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION)
            return "";
        return chooser.getSelectedFile().getPath();
    }
}
