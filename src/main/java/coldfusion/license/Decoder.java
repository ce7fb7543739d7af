package coldfusion.license;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Base of the serial number decoders: the product table and the serial number check.
 */
public class Decoder
{
    private Hashtable _table = new Hashtable();

    protected void addItem(int prodNum, int edition, int platform, boolean upgrade)
    {
        _table.put(new Integer(prodNum), new ProductInfo(prodNum, edition, platform, upgrade));
    }

    protected void addItemExt(int prodNum, int edition, int platform, String appServer, String vendor,
                              boolean upgrade, boolean educational, ProductInfo required)
    {
        _table.put(new Integer(prodNum), new ProductInfo(prodNum, edition, platform, appServer, vendor,
                                                         upgrade, educational, required));
    }

    /**
     * Returns the table row for the product number, or null for an unknown number.
     */
    protected ProductInfo getItem(int prodNum)
    {
        return (ProductInfo) _table.get(new Integer(prodNum));
    }

    protected void log(String msg)
    {
        Logger.getLogger(getClass()).debug(msg);
    }

    /**
     * The licence-key scheme is not in this code and no key may be made for it, so the check
     * stays in force by refusing: every key, null included, decodes to an invalid ProductInfo.
     * The keys this code itself holds keep their own paths (CF50Decoder.parse's fixed keys,
     * CF60Decoder.EVAL_EXT_KEY).
     */
    protected ProductInfo decodeSerialNumber(String sn)
    {
        return new ProductInfo(false);
    }

    /**
     * Encodes the vendor and app server names kept in the licence file and in log lines.
     */
    public static String encrypt(String text)
    {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reverses encrypt; text that encrypt cannot have made throws IllegalArgumentException.
     */
    public static String decrypt(String text)
    {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
