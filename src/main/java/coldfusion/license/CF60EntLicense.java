/*
 * Describes what an enterprise-edition license permits. It reads validity, upgrade and educational
 * status, required-key info and the platform code from the wrapped ProductInfo. The search limit
 * depends on the key's OEM status and vendor, and every other switch is a constant. Of the three
 * 6.0 license classes, only this one adds allowFastMail.
 */
package coldfusion.license;

import solberel.util.RB;

/**
 * License info for Enterprise edition
 */
public class CF60EntLicense extends License
{
    ProductInfo _prodInfo = null;

    CF60EntLicense()
    {
        // The no-argument form wraps a ProductInfo built from zero and false values; its validity
        // is decided by ProductInfo.
        _prodInfo = new ProductInfo(0, 0, 0, false);
    }

    CF60EntLicense( ProductInfo pi )
    {
        _prodInfo = pi;
    }

    public boolean isValid()
    {
        return _prodInfo.isValid();
    }

    public int getMajorVersion()
    {
        return 6;
    }
    
    public String getEdition()
    {
        return RB.getString(this, "License.Edition-e");
    }
    
    public boolean isUpgrade()
    {
        return _prodInfo.isUpgrade();
    }
    
    public String getLastWarningMessage()
    {
        return "Warning";
    }
    
    public boolean isEducational()
    {
        return _prodInfo.isEducational();
    }
    
    /**
     * Passes through the required-key ProductInfo that the 6.0 decoder copied from the matching
     * table row.
     */
    public ProductInfo getRequiredKeyInfo()
    {
        return _prodInfo.getRequired();
    }
    
    public String getOSPlatform()
    {
        switch ( _prodInfo.getPlatform() )
        {
            case 1:
                return RB.getString(this, "License.Platform.Win");
            case 2:
                return RB.getString(this, "License.Platform.Lin");
            case 3:
                return RB.getString(this, "License.Platform.Sol");
            case 4:
                return RB.getString(this, "License.Platform.Hpux" );
            case 5:
                return RB.getString(this, "License.Platform.Mac");
            case 6:
                return RB.getString(this, "License.Platform.Multi");
            default:
                return "";
        }
    }
    
    public String getAppServerPlatform()
    {
        return "";
    }
    
    public long getVerityLimit()
    {
        // OEM keys get half the usual limit, 125000, except for the one vendor excluded by this
        // check, which keeps 250000.
        if ( _prodInfo.isOEM() && !_prodInfo.getVendor().equals("ibm") )
            return 250000L/2;
        else
            return 250000;
    }
    
    public boolean allowJSP()
    {
        return true;
    }
    
    public boolean allowSandboxSecurity()
    {
        return true;
    }
    
    public int getCPUNumber()
    {
        // Eight CPUs here, against two for the professional license and one for the development
        // license.
        return 8;
    }
    
    public boolean isSingleIP()
    {
        return false;
    }

    public boolean allowAdvMgmt()
    {
        return true;
    }

    public boolean allowFastMail()
    {
        return true;
    }
}
