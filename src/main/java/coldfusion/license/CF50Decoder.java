/*
 * Validates serial keys by combining the generic decoding inherited from Decoder with a table of
 * product numbers. The constructor fills that table once. decode derives platform, edition and
 * upgrade status from the decoded key's prefix and version, and accepts the key only when the
 * table row for its product number agrees on all three. parse accepts six fixed keys outright and
 * sends any other string to decode.
 */
package coldfusion.license;

/**
 * A decoder for ColdFusion 5.0 serial numbers.
 */
public class CF50Decoder extends Decoder
{
    /**
     * The table must be filled before decode runs, because decode compares every key against it.
     */
    public CF50Decoder()
    {
        initProductTable();
    }

    /**
     * decode looks rows up by the first argument, and many product numbers share the same edition,
     * platform and upgrade triple.
     */
    private void initProductTable()
    {
        // Productinfo Table: product number, edition, platform, upgrade
        addItem(38, 1, 1, false);
        addItem(56, 1, 2, false);
        addItem(107, 2, 1, false);
        addItem(116, 2, 3, false);
        addItem(124, 2, 2, false);
        addItem(135, 2, 4, false);

        addItem(12, 1, 1, false);
        addItem(19, 1, 2, false);
        addItem(41, 2, 1, false);
        addItem(55, 2, 3, false);
        addItem(61, 2, 2, false);
        addItem(75, 2, 4, false);

        // Rows with the upgrade flag set can only match keys whose version is 502 or 503.
        addItem(201, 1, 1, true);
        addItem(222, 1, 2, true);
        addItem(233, 2, 1, true);
        addItem(273, 2, 2, true);

        addItem(247, 2, 1, true);
        addItem(252, 2, 2, true);
        addItem(280, 2, 1, true);
        addItem(302, 2, 3, true);
        addItem(238, 2, 2, true);
        addItem(317, 2, 4, true);

        addItem(171, 1, 1, true);
        addItem(346, 1, 2, true);
        addItem(362, 2, 1, true);
        addItem(416, 2, 2, true);
        addItem(440, 2, 1, true);
        addItem(543, 2, 2, true);
        addItem(594, 2, 1, true);
        addItem(631, 2, 3, true);
        addItem(638, 2, 2, true);
        addItem(666, 2, 4, true);

        addItem(78, 1, 1, false);
        addItem(296, 1, 2, false);
        addItem(498, 2, 1, false);
        addItem(87, 2, 3, false);
        addItem(173, 2, 2, false);
        addItem(618, 2, 4, false);

        addItem(307, 1, 1, false);
        addItem(533, 1, 2, false);
        addItem(442, 2, 1, false);
        addItem(404, 2, 3, false);
        addItem(583, 2, 2, false);
        addItem(726, 2, 4, false);

        addItem(430, 1, 1, true);
        addItem(50, 1, 2, true);
        addItem(608, 2, 1, true);
        addItem(527, 2, 2, true);
        addItem(479, 2, 1, true);
        addItem(610, 2, 2, true);
        addItem(621, 2, 1, true);
        addItem(45, 2, 3, true);
        addItem(648, 2, 2, true);
        addItem(564, 2, 4, true);

        addItem(800, 1, 1, true);
        addItem(211, 1, 2, true);
        addItem(161, 2, 1, true);
        addItem(785, 2, 2, true);
        addItem(318, 2, 1, true);
        addItem(500, 2, 2, true);
        addItem(251, 2, 1, true);
        addItem(121, 2, 3, true);
        addItem(371, 2, 2, true);
        addItem(513, 2, 4, true);

        addItem(865, 1, 1, false);
        addItem(858, 1, 2, false);
        addItem(692, 2, 1, false);
        addItem(810, 2, 3, false);
        addItem(783, 2, 2, false);
        addItem(838, 2, 4, false);

        addItem(532, 1, 1, false);
        addItem(374, 1, 2, false);
        addItem(401, 2, 1, false);
        addItem(787, 2, 3, false);
        addItem(635, 2, 2, false);
        addItem(144, 2, 4, false);

        addItem(706, 1, 1, true);
        addItem(613, 1, 2, true);
        addItem(552, 2, 1, true);
        addItem(559, 2, 2, true);
        addItem(561, 2, 1, true);
        addItem(536, 2, 2, true);
        addItem(276, 2, 1, true);
        addItem(566, 2, 3, true);
        addItem(581, 2, 2, true);
        addItem(540, 2, 4, true);

        addItem(492, 1, 1, true);
        addItem(526, 1, 2, true);
        addItem(518, 2, 1, true);
        addItem(516, 2, 2, true);
        addItem(511, 2, 1, true);
        addItem(496, 2, 2, true);
        addItem(591, 2, 1, true);
        addItem(545, 2, 3, true);
        addItem(601, 2, 2, true);
        addItem(646, 2, 4, true);

        addItem(77, 1, 1, false);
        addItem(626, 1, 2, false);
        addItem(723, 2, 1, false);
        addItem(529, 2, 3, false);
        addItem(660, 2, 2, false);
        addItem(327, 2, 4, false);

        addItem(897, 1, 1, false);
        addItem(891, 1, 2, false);
        addItem(885, 2, 1, false);
        addItem(878, 2, 3, false);
        addItem(849, 2, 2, false);
        addItem(664, 2, 4, false);

        addItem(704, 1, 1, false);
        addItem(409, 1, 2, false);
        addItem(628, 2, 1, false);
        addItem(794, 2, 3, false);
        addItem(671, 2, 2, false);
        addItem(729, 2, 4, false);

    }

    /**
     * The fixed keys are matched case-insensitively and bypass the table entirely.
     */
    public boolean parse( String sn )
    {
        // fixed keys that are always accepted
        if ( sn.equalsIgnoreCase("CFW500-65501-97256-19356") ||
             sn.equalsIgnoreCase("CFL500-69307-17238-19356")
           )
            return true;
        if ( sn.equalsIgnoreCase("CFW501-62816-87243-19356") ||
             sn.equalsIgnoreCase("CFS501-62012-67234-19336") ||
             sn.equalsIgnoreCase("CFL501-69711-97215-19336") ||
             sn.equalsIgnoreCase("CFH501-63719-97226-19336")
           )
            return true;

           return ( decode(sn).isValid() );
    }

    public ProductInfo decode( String sn )
    {
        // decodeSerialNumber supplies the prefix, version and product number; an invalid result is
        // passed straight back unchanged.
        ProductInfo tmp = decodeSerialNumber(sn);
        if ( !tmp.isValid() )
           return tmp;

        String cf = tmp.getPrefix().substring( 0, 2 );
        if ( !cf.equalsIgnoreCase( "CF" ) )
        {
            log( "CF50: Not a ColdFusion serial key: |"+ cf +"|" );
            return new ProductInfo(false);
        }

        int edition = 0;
        int platform;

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
            default:
                return new ProductInfo(false);
        }
        tmp.setPlatform( platform );

        // Versions 500 and 502 give edition 1, and 501 and 503 give edition 2. Any other version
        // leaves edition at 0, which no table row holds, so such a key fails the final comparison.
        switch ( tmp.getVersion() )
        {
            case 500:
            case 502:
                edition = 1;
                break;
            case 501:
            case 503:
                edition = 2;
                break;
        }
        tmp.setEdition( edition );

        boolean isUpgrade = false;

        // 502 and 503 are the upgrade forms of 500 and 501.
        switch ( tmp.getVersion() )
        {
            case 502:
            case 503:
                isUpgrade = true;
                tmp.setUpgrade( true );
            break;
        }

        // Example: a key whose prefix has 'L' as its third character, with version 500 and product
        // number 56, gives platform 2, edition 1 and no upgrade, which matches addItem(56, 1, 2,
        // false).
        ProductInfo pinfo = getItem(tmp.getProductNum());

        log( tmp.toString() );
        log( "From Table :" +  pinfo );

        // All three fields must agree, so an upgrade key whose product number sits in a
        // non-upgrade row is rejected.
        if ( pinfo.getEdition() != edition
             || pinfo.getPlatform() != platform
             || pinfo.isUpgrade() != isUpgrade
           )
        {
           return new ProductInfo(false);
        }
        else
        {
          return tmp;
        }
    }

}
