/*
 * Checks 18-character serial strings that must start with "CF", then a two-digit version of 40 or
 * 45, an edition letter, a dash at index 7 and a four-character code at indices 10 to 13 taken
 * from a fixed list. The static parse only answers yes or no. The instance method decode runs the
 * same checks, adds a two-letter platform code at indices 5 and 6, and returns a ProductInfo.
 * Neither method reads the other characters, and both throw NullPointerException on a null string
 * because length() is called first.
 */
package coldfusion.license;

/**
 * A decoder for ColdFusion 4.x serial numbers.
 */
public class CF45Decoder
{

    /**
     * Parse the serial number and return true if the serial number
     * is valid. A simple check is being done here. It does not check
     * for other digits of the serial number.
     * 
     * @param sn String
     * @return boolean
     */
    public static boolean parse( String sn )
    {
        // The length test comes first so that every later substring and charAt index stays in
        // range; a shorter string would otherwise throw StringIndexOutOfBoundsException.
        if ( sn.length() != 18 )
            return false;
        
        String cf = sn.substring( 0, 2 );
        if ( !cf.equalsIgnoreCase( "CF" ) )
            return false;

        String version = sn.substring( 2, 4 );
        // Only these two version strings pass, so a string starting "CF50" fails here even if the
        // rest of its layout matches.
        if ( !version.equalsIgnoreCase( "40" ) && !version.equalsIgnoreCase( "45") )
            return false;

        char edition = sn.charAt(4);
        // This match is case-sensitive, unlike the equalsIgnoreCase checks around it, so a
        // lowercase 'p' or 'e' is rejected.
        switch ( edition )
        {
        case 'P':
        case 'E':
            if ( sn.charAt(7) != '-' )
            {                
                return false;
            }
            // Indices 8 and 9, and every index after 13, are never examined, and parse also skips
            // the platform code at indices 5 and 6.
            String prefix = sn.substring(10, 14);
            if ( !prefix.equalsIgnoreCase( "6387" )
                 && !prefix.equalsIgnoreCase( "3851" )
                 && !prefix.equalsIgnoreCase( "9422" )
                 && !prefix.equalsIgnoreCase( "6874" )
                 && !prefix.equalsIgnoreCase( "1016" )
                 && !prefix.equalsIgnoreCase( "1201" )
                 && !prefix.equalsIgnoreCase( "6134" )
                 && !prefix.equalsIgnoreCase( "2798" )
                 && !prefix.equalsIgnoreCase( "3152" )
                 && !prefix.equalsIgnoreCase( "8156" )
                 && !prefix.equalsIgnoreCase( "3920" )
                 && !prefix.equalsIgnoreCase( "3378" )
                 && !prefix.equalsIgnoreCase( "6069" )
                )
            {
                
                return false;
            }
            break;
        default:
            
            return false;                
        }
        return true;
    }

    /**
     * Return the ProductInfo if the serial is a valid ASN
     * 
     * @param sn String
     * @return ProductInfo
     */
    public ProductInfo decode( String sn )
    {
        if ( sn.length() != 18 )
            return new ProductInfo(false);

        String cf = sn.substring( 0, 2 );
        if ( !cf.equalsIgnoreCase( "CF" ) )
            return new ProductInfo(false);

        String version = sn.substring( 2, 4 );
        int v = 0;
        if ( !version.equalsIgnoreCase( "40" ) && !version.equalsIgnoreCase( "45") )
        {
            return new ProductInfo(false);
        }

        // Both accepted versions, 40 and 45, report major version 4, and the switch below either
        // sets edition to 1 or 2 or returns an invalid result.
        int edition = 0;
        int majorVersion = 4;

        char edChar = sn.charAt(4);
        switch ( edChar )
        {
            case 'P':
                edition = 1;
            break;
            case 'E':
                edition = 2;                
            break;
            default:
            return new ProductInfo(false);
        }

        // Because parse does not make this check, a string can pass parse yet fail decode.
        String p = sn.substring(5, 7);
        if ( !p.equalsIgnoreCase( "NT" ) && !p.equalsIgnoreCase( "SL" ) &&
             !p.equalsIgnoreCase( "LX" ) && !p.equalsIgnoreCase( "HP") &&
             !p.equalsIgnoreCase( "NJ" ) && !p.equalsIgnoreCase( "SJ") &&
             !p.equalsIgnoreCase( "WJ" )
            )
            return new ProductInfo(false);

        if ( sn.charAt(7) != '-' )
        {
            return new ProductInfo(false);
        }

        String prefix = sn.substring(10, 14);
        if ( !prefix.equalsIgnoreCase( "6387" )
             && !prefix.equalsIgnoreCase( "3851" )
             && !prefix.equalsIgnoreCase( "9422" )
             && !prefix.equalsIgnoreCase( "6874" )
             && !prefix.equalsIgnoreCase( "1016" )
             && !prefix.equalsIgnoreCase( "1201" )
             && !prefix.equalsIgnoreCase( "6134" )
             && !prefix.equalsIgnoreCase( "2798" )
             && !prefix.equalsIgnoreCase( "3152" )
             && !prefix.equalsIgnoreCase( "8156" )
             && !prefix.equalsIgnoreCase( "3920" )
             && !prefix.equalsIgnoreCase( "3378" )
             && !prefix.equalsIgnoreCase( "6069" )
           )
        {
            return new ProductInfo(false);
        }
        else
        {
            // A valid result carries only major version and edition; for example, edition letter
            // 'E' yields ProductInfo(4, 2).
            return new ProductInfo(majorVersion, edition);
        }
    }
}
