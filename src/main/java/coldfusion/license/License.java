package coldfusion.license;

import java.util.Date;

/**
 * Base of the edition licenses. The defaults below are the answers of an edition without
 * restrictions; CF60ProLicense overrides the ones it restricts.
 */
public abstract class License
{
    public abstract boolean isValid();

    public abstract int getMajorVersion();

    public abstract String getEdition();

    public abstract boolean isUpgrade();

    public abstract String getLastWarningMessage();

    public abstract String getOSPlatform();

    public abstract String getAppServerPlatform();

    public abstract long getVerityLimit();

    public abstract boolean allowJSP();

    public abstract boolean allowSandboxSecurity();

    public abstract int getCPUNumber();

    public abstract boolean isSingleIP();

    public abstract boolean allowAdvMgmt();

    public boolean isEducational()
    {
        return false;
    }

    public ProductInfo getRequiredKeyInfo()
    {
        return null;
    }

    public boolean allowCFImport()
    {
        return true;
    }

    public boolean allowOracleOEM()
    {
        return true;
    }

    public boolean allowSybaseOEM()
    {
        return true;
    }

    public boolean allowInformixOEM()
    {
        return true;
    }

    public boolean allowDB2OEM()
    {
        return true;
    }

    public boolean allowFastMail()
    {
        return false;
    }

    /**
     * The install date is stored as its time in milliseconds.
     */
    public static long encodeDate(long time)
    {
        return time;
    }

    public static Date decodeDate(long code)
    {
        return new Date(code);
    }
}
