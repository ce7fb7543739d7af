/*
 * Wraps a decoded ProductInfo for the professional edition. Its only constructor takes that
 * ProductInfo, so unlike the other two 6.0 license classes it has no default instance. Validity,
 * upgrade and educational status, required-key info and the platform label come from the
 * ProductInfo, while the feature switches and limits are constants that enforce the restrictions
 * listed below.
 */
package coldfusion.license;

import solberel.util.RB;

/**
 * License info for Professional edition
 *
 * Restrictions:
 *  No JSP
 *  No CFIMPORT
 *  No Sandbox Security
 *  No Advanced Management
 *  No Oracle, Sybase, Informix and DB2 OEM drivers
 *  Two CPUs, not limited to a single IP
 */
public class CF60ProLicense extends License
{
    ProductInfo _prodInfo = null;

    CF60ProLicense(ProductInfo pi)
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
        return RB.getString(this, "License.Edition-p");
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
    
    public ProductInfo getRequiredKeyInfo()
    {
        return _prodInfo.getRequired();
    }
    
    public String getOSPlatform()
    {
        // Uses the same code-to-label mapping as the other 6.0 license classes; any code outside 1
        // to 6 gives an empty string.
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
        // OEM keys from any vendor except the one excluded here get 67500 instead of 125000.
        if ( _prodInfo.isOEM() && !_prodInfo.getVendor().equals("ibm") )
            return 67500L;
        else
            return 125000;
    }
    
    public boolean allowJSP()
    {
        return false;
    }

    /**
     * Of the three 6.0 license classes, only this one declares allowCFImport and the four driver
     * methods below, each returning false.
     */
    public boolean allowCFImport()
    {
        return false;
    }
    
    public boolean allowSandboxSecurity()
    {
        return false;
    }
    
    public int getCPUNumber()
    {
        return 2;
    }
    
    public boolean isSingleIP()
    {
        return false;
    }

    public boolean allowAdvMgmt()
    {
        return false;
    }

    public boolean allowOracleOEM()
    {
        return false;
    }

    public boolean allowSybaseOEM()
    {
        return false;
    }

    public boolean allowInformixOEM()
    {
        return false;
    }

    public boolean allowDB2OEM()
    {
        return false;
    }
}
