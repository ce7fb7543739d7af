package coldfusion.license;

/**
 * The installer's view of one serial number. The decoder is picked by LicenseServiceImpl.getInfo,
 * for the default vendor, so the installer and the server read a key by the same rule.
 */
public class CFMXInstallSupport
{
    private ProductInfo _info = null;

    public CFMXInstallSupport(String serial)
    {
        _info = new LicenseServiceImpl(null).getInfo(serial);
    }

    public boolean isValid()
    {
        return _info.isValid();
    }

    /**
     * "45", "50" or "60": 4.x keys decode to major version 4 and reach a decoder only as 4.5 keys.
     */
    public String getCFVersion()
    {
        int version = _info.getNumVersion();
        return (version == 4) ? "45" : version + "0";
    }

    public String getEdition()
    {
        switch ( _info.getEdition() )
        {
            case ProductInfo.EDITION_ENT:
                return "enterprise";
            case ProductInfo.EDITION_PRO:
                return "professional";
            default:
                return "";
        }
    }

    public boolean isUpgrade()
    {
        return _info.isUpgrade();
    }

    public ProductInfo getProductInfo()
    {
        return _info;
    }

    /**
     * The rule of LicenseServiceImpl.isValidKeyPair: a valid upgrade licence whose required key
     * has the previous key's edition and its major version, or 5 over a previous 4.
     */
    public static boolean isValidKeyPair(ProductInfo previous, ProductInfo licence)
    {
        if (!licence.isValid() || !licence.isUpgrade() || !previous.isValid()) return false;

        ProductInfo required = licence.getRequired();
        return required.getEdition() == previous.getEdition() &&
            (required.getNumVersion() == previous.getNumVersion() ||
             (required.getNumVersion() == 5 && previous.getNumVersion() == 4));
    }
}
