// Stand-in for the installer host program (not available): it holds only the members this project calls.
package unnamed;

import javax.swing.JCheckBox;

/** A checkbox. */
public class ZeroGiq extends JCheckBox
{
}
