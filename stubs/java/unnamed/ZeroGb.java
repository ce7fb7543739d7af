// Stand-in for the installer host program (not available): it holds only the members this project calls.
package unnamed;

/** Platform flags of the running machine. */
public class ZeroGb
{
    private static final String OS = System.getProperty("os.name");

    /** Windows. */
    public static final boolean y = OS.startsWith("Windows");
    /** Mac OS. */
    public static final boolean z = OS.startsWith("Mac");
    /** Solaris. */
    public static final boolean an = OS.startsWith("SunOS") || OS.startsWith("Solaris");
    /** Linux. */
    public static final boolean ao = OS.startsWith("Linux");
}
