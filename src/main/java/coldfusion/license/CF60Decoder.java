/*
 * Validates serial keys against a product-number table whose rows also carry further attributes,
 * and checks the caller's vendor id against the matching row. decode derives edition, evaluation
 * status, CPU count or a developer flag, and platform from the key. It then requires the row's
 * edition and platform to match and copies the row's remaining attributes into the result. isValid
 * and getProductInfo each run decode and then isValidVendor. isValidEvalExtKey does the same
 * through getProductInfo, except that the fixed evaluation-extension key passes it directly.
 */
package coldfusion.license;

/**
 * A decoder for ColdFusion 6.0 serial numbers.
 */
public class CF60Decoder extends Decoder
{
    /**
     * isValidEvalExtKey compares this with equals, so the match is case-sensitive, unlike the
     * fixed keys of the other decoder.
     */
    public static String EVAL_EXT_KEY = "CED600-6EXT45-85439-19336";

    public CF60Decoder()
    {
        initProductTable();
    }

    /**
     * decode looks rows up by the first argument and copies upgrade, educational, required,
     * app-server, vendor and server-type values from the matching row.
     */
    private void initProductTable()
    {
        // Productinfo Table

        addItemExt(804, 1, 6, "standalone", "standalone", false, false, new ProductInfo(false));
        addItemExt(214, 1, 6, "standalone", "standalone", false, true, new ProductInfo(false) );
        addItemExt(721, 1, 6, "standalone", "standalone", true, false, new ProductInfo(5, 1) );
        addItemExt(568, 1, 6, "standalone", "standalone", true, true, new ProductInfo(5, 1) );
        addItemExt(419, 2, 6, "standalone", "standalone", false, false, new ProductInfo(false) );
        addItemExt(757, 2, 6, "standalone", "standalone", false, true, new ProductInfo(false) );
        addItemExt(516, 2, 6, "standalone", "standalone", true, false, new ProductInfo(5, 2) );
        addItemExt(80, 2, 6, "standalone", "standalone", true, true, new ProductInfo(5, 2) );

        addItemExt(163, 2, 6, "standalone", "standalone", true, false, new ProductInfo(5, 1) );
        addItemExt(356, 2, 6, "standalone", "standalone", true, true, new ProductInfo(5, 1) );

        addItemExt(878, 2, 6, "standalone", "standalone", true, false, new ProductInfo(6, 1) );
        addItemExt(293, 2, 6, "standalone", "standalone", true, true, new ProductInfo(6, 1) );

        // OEM versions
        addItemExt(381, 2, 6, "jrun", "macromedia", false, false, new ProductInfo(false));
        addItemExt(821, 2, 6, "jrun", "macromedia", false, true, new ProductInfo(false));
        addItemExt(606, 2, 6, "websphere", "macromedia", false, false, new ProductInfo(false));
        addItemExt(15, 2, 6, "websphere", "macromedia", false, true, new ProductInfo(false));
        addItemExt(470, 2, 6, "sunone", "macromedia", false, false, new ProductInfo(false));
        addItemExt(665, 2, 6, "sunone", "macromedia", false, true, new ProductInfo(false));
        addItemExt(174, 2, 6, "oracle", "macromedia", false, false, new ProductInfo(false));
        addItemExt(693, 2, 6, "oracle", "macromedia", false, true, new ProductInfo(false));
        addItemExt(533, 2, 6, "weblogic", "macromedia", false, false, new ProductInfo(false));
        addItemExt(836, 2, 6, "weblogic", "macromedia", false, true, new ProductInfo(false));

        addItemExt(297, 2, 6, "websphere", "ibm", false, false, new ProductInfo(false));
    }

    /**
     * Both the vendor check and the decoded key's own validity must pass; the vendor id is passed
     * through Decoder.encrypt before being logged.
     */
    public boolean isValid( String sn, String tid )
    {
        log( "validating key: " + sn + ", vendor: " + Decoder.encrypt(tid));

        ProductInfo tmp = decode(sn);
        if ( !isValidVendor(tmp, tid) )
            return false;

        return tmp.isValid();
    }

    public ProductInfo getProductInfo( String sn, String tid )
    {
        log( "getting info for key: " + sn + ", vendor: " + Decoder.encrypt(tid));

        ProductInfo tmp = decode(sn);
        if ( !isValidVendor(tmp, tid) )
            return new ProductInfo(false);

        return tmp;
    }

    /**
     * If the key is not the fixed evaluation-extension key, it must be valid for this vendor and
     * carry the evaluation flag that decode sets from index 7.
     */
    public boolean isValidEvalExtKey( String sn, String tid )
    {
        log( "is eval key: " + sn + ", vendor: " + Decoder.encrypt(tid));

        if ( sn.equals(EVAL_EXT_KEY) )
            return true;

        ProductInfo tmp = getProductInfo(sn, tid);
        if ( tmp.isValid() && tmp.isEvaluation() )
            return true;
        else
            return false;
    }

    /**
     * The caller's id is lowercased but the row's vendor is not, so a row's vendor only matches
     * when it is stored in lowercase, as every row in this table is. A product number with no row
     * rejects the key.
     */
    private boolean isValidVendor( ProductInfo pi, String id )
    {
        ProductInfo t = getItem(pi.getProductNum());
        if ( t == null )
            return false;

        String tid = t.getVendor();

        String vendor = id.toLowerCase();

        if ( tid.equals(vendor) )
            return true;

        // "standalone" and "macromedia" are accepted for each other
        if ( (tid.equals("standalone") && vendor.equals("macromedia")) ||
             (tid.equals("macromedia") && vendor.equals("standalone"))
           )
            return true;
        else
            return false;
    }

    private ProductInfo decode( String sn )
    {
        ProductInfo tmp = decodeSerialNumber(sn);
        if ( !tmp.isValid() )
            return tmp;

        // Only the first prefix character is checked here.
        String cd = tmp.getPrefix().substring( 0, 1 );
        if ( !cd.equalsIgnoreCase( "C" ) )
        {
            log( "CF60: Not a ColdFusion serial key" );
            return new ProductInfo(false);
        }

        int edition;
        // 'F' and 'E' both give edition 2, and 'P' gives 1.
        switch ( tmp.getPrefix().charAt(1) )
        {
            case 'F':
                edition = 2;
                break;

            case 'E':
                edition = 2;
                break;

            case 'P':
                edition = 1;
                break;

            default:
                log( "Not a ColdFusion serial key" );
                return new ProductInfo(false);
        }
        tmp.setEdition( edition );

        // Index 7 is read from the raw serial, not from the prefix; for example, EVAL_EXT_KEY has
        // '6' at index 7 and so would count as an evaluation key.
        if ( sn.charAt(7) == '6' )
            tmp.setEvaluation(true);
        else
            tmp.setEvaluation(false);

        // License codes 0 and 3 give one CPU, and 1 and 4 give two. Code 2 sets the developer flag
        // and leaves the CPU count unset, and any other code changes neither.
        switch ( tmp.getLicCode() )
        {
            case 0:
            case 3:
                tmp.setNumCPU(1);
                break;
            case 1:
            case 4:
                tmp.setNumCPU(2);
                break;
            case 2:
                tmp.setDevNet(true);
                break;
            default:
                break;
        }

        int platform;
        // 'D' maps to 6 and 'M' to 5, beyond the four platforms the 5.0 decoder accepts.
        switch ( tmp.getPrefix().charAt(2) )
        {
            case 'W':
                platform = 1;
                break;
            case 'L':
                platform = 2;
                break;
            case 'S':
                platform = 3;
                break;
            case 'H':
                platform = 4;
                break;
            case 'D':
                platform = 6;
                break;
            case 'M':
                platform = 5;
                break;
            default:
                log( "Not a ColdFusion platform" );
                return new ProductInfo(false);
        }
        tmp.setPlatform(platform);

        ProductInfo pinfo = getItem(tmp.getProductNum());
        if ( pinfo == null )
            return new ProductInfo(false);

        // Only edition and platform are compared; upgrade and the other attributes are taken from
        // the row rather than checked against the key.
        if ( pinfo.getEdition() != tmp.getEdition() ||
             pinfo.getPlatform() != tmp.getPlatform()
           )
        {
            return new ProductInfo(false);
        }
        else
        {
            tmp.setUpgrade( pinfo.isUpgrade() );
            tmp.setEducational( pinfo.isEducational() );
            tmp.setRequired( pinfo.getRequired() );
            tmp.setAppServer( pinfo.getAppServer() );
            tmp.setVendor( pinfo.getVendor() );
            tmp.setServerType( pinfo.getServerType() );
            return tmp;
        }
        
    }
}
