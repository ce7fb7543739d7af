// Stand-in for the installer host program (not available): it holds only the members this project calls.
package unnamed;

/** Makes the host's components. */
public class ZeroGek
{
    /** A new checkbox. */
    public static ZeroGiq c()
    {
        return new ZeroGiq();
    }
}
