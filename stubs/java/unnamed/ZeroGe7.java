// Stand-in for the installer host program (not available): it holds only the members this project calls.
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;

/** A panel that lays out its components in a GridBag. */
public class ZeroGe7 extends JPanel
{
    public ZeroGe7()
    {
        super(new GridBagLayout());
    }

    /** Adds comp at (x, y) with the given span, fill, insets, anchor and weights. */
    public void a(Component comp, int x, int y, int width, int height, int fill, Insets insets, int anchor, double weightx, double weighty)
    {
        add(comp, new GridBagConstraints(x, y, width, height, weightx, weighty, anchor, fill, insets, 0, 0));
    }
}
