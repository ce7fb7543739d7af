/*
 * Describes what a development-edition license permits. Validity, upgrade status and the platform
 * label come from the wrapped ProductInfo, while every other limit and switch is a constant.
 * Platform codes 1 to 6 map to strings fetched through RB.getString, and any other code gives an
 * empty string.
 */
package coldfusion.license;

import solberel.util.RB;

/**
 * License info for Development edition
 */
public class CF60DevLicense extends License
{
    ProductInfo _prodInfo = null;

    CF60DevLicense()
    {
        // Whether this all-zero, non-upgrade ProductInfo counts as valid depends on ProductInfo
        // itself.
        _prodInfo = new ProductInfo(0, 0, 0, false);
    }

    CF60DevLicense( ProductInfo pi )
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
        return RB.getString(this, "License.Edition-d");
    }
    
    public boolean isUpgrade()
    {
        return _prodInfo.isUpgrade();
    }
    
    public String getLastWarningMessage()
    {
        return "Warning";
    }
    
    public String getOSPlatform()
    {
        // The codes are those the 6.0 decoder sets; for example, 'D' as the third prefix character
        // gives 6 and the multi-platform label.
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
        return 10000;
    }
    
    public boolean allowJSP()
    {
        return true;
    }
    
    public boolean allowSandboxSecurity()
    {
        return true;
    }
    
    /**
     * The limit is fixed at one CPU whatever the key's decoded CPU count, and the license is also
     * tied to a single IP.
     */
    public int getCPUNumber()
    {
        return 1;
    }
    
    public boolean isSingleIP()
    {
        return true;
    }
    
    public boolean allowAdvMgmt()
    {
        return true;
    }
}
