// Stand-in for the server kernel's licence service management interface. It
// holds only the members this project calls.
package solberel.license;

public interface LicenseServiceMBean
{
    public boolean isLicensed();
}
