// Stand-in for the installer host program (not available): it holds only the members this project calls.
package unnamed;

import javax.swing.JLabel;

/** A text label. */
public class ZeroGnf extends JLabel
{
    public ZeroGnf(String text)
    {
        super(text);
    }
}
