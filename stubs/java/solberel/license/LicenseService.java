// Stand-in for the server kernel's licence service. It holds only the members
// this project calls. Like a licence server it refuses every key.
package solberel.license;

public class LicenseService implements LicenseServiceMBean
{
    private String licenseKey;

    public void setLicenseKey(String licenseKey)
    {
        this.licenseKey = licenseKey;
    }

    public void init()
    {
        System.out.println("LicenseService: key refused");
    }

    public boolean isLicensed()
    {
        return false;
    }
}
