/*
 * Checks the key decoders against keys they must reject. It also checks licence classes built
 * straight from ProductInfo values: the professional edition's switches and limits, the vendor
 * rule for getVerityLimit, and CFMXInstallSupport.isValidKeyPair matching an upgrade key to the
 * earlier key it requires.
 */
package coldfusion.license;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The decoders' refusals and the editions' feature answers. Editions that only a valid key
 * reaches are built directly here, behind the key check.
 */
class LicenseCheckTest
{
    @Test
    void theCF45DecoderRefusesAKeyOnEachCheck()
    {
        // Each key departs from the shape of the others in one place: its length, first two
        // letters, following digits, next letter, separator, or trailing digits. Both the static
        // parse and decode's ProductInfo must refuse it.
        String[] keys = { "CF45PNT-12638712", "XX45PNT-1263871234", "CF46PNT-1263871234",
                          "CF45XNT-1263871234", "CF45PNT+1263871234", "CF45PNT-1200001234" };
        for (int i = 0; i < keys.length; i++)
        {
            assertFalse(CF45Decoder.parse(keys[i]), keys[i]);
            assertFalse(new CF45Decoder().decode(keys[i]).isValid(), keys[i]);
        }
    }

    @Test
    void theCF50AndCF60DecodersRefuseKeysOutsideTheirFixedOnes()
    {
        String key50 = "CFW500-65501-97256-19357";
        // Here parse is called on an instance, unlike CF45Decoder's static parse.
        assertFalse(new CF50Decoder().parse(key50));
        assertFalse(new CF50Decoder().decode(key50).isValid());

        CF60Decoder dec60 = new CF60Decoder();
        // isValid, isValidEvalExtKey and getProductInfo are each asked in the standalone context,
        // and none may accept either key.
        String[] keys60 = { "CED600-6EXT45-85439-19337", "CEW600-12345-67890-12345" };
        for (int i = 0; i < keys60.length; i++)
        {
            assertFalse(dec60.isValid(keys60[i], "standalone"), keys60[i]);
            assertFalse(dec60.isValidEvalExtKey(keys60[i], "standalone"), keys60[i]);
            assertFalse(dec60.getProductInfo(keys60[i], "standalone").isValid(), keys60[i]);
        }
        // A null key yields an invalid ProductInfo rather than an exception.
        assertFalse(dec60.getProductInfo(null, "standalone").isValid());
    }

    @Test
    void theProfessionalEditionHasItsRestrictions()
    {
        License pro = new CF60ProLicense(new ProductInfo(804, 1, 6, false));
        assertFalse(pro.allowJSP() || pro.allowCFImport() || pro.allowSandboxSecurity() || pro.allowAdvMgmt()
            || pro.allowOracleOEM() || pro.allowSybaseOEM() || pro.allowInformixOEM() || pro.allowDB2OEM()
            || pro.allowFastMail());
        // With every listed feature off, the edition still allows two CPUs and has no single-IP
        // rule.
        assertEquals(2, pro.getCPUNumber());
        assertFalse(pro.isSingleIP());
        assertEquals("Professional", pro.getEdition());
    }

    @Test
    void oemKeysOfVendorsOtherThanIbmHalveTheVerityLimit()
    {
        String[] vendors = { "macromedia", "ibm" };
        // Expected limits by vendor index: the first vendor gets 125000 and 67500, the second gets
        // 250000 and 125000.
        long[] ent = { 125000, 250000 };
        long[] pro = { 67500, 125000 };
        for (int i = 0; i < vendors.length; i++)
        {
            // A fresh ProductInfo each round keeps the previous round's vendor from carrying over.
            ProductInfo oem = new ProductInfo("", "CED", 600, 9, 1, 381);
            oem.setVendor(vendors[i]);
            assertEquals(ent[i], new CF60EntLicense(oem).getVerityLimit(), vendors[i]);
            assertEquals(pro[i], new CF60ProLicense(oem).getVerityLimit(), vendors[i]);
        }
        // Built with 0 in place of 9 and no vendor set, the limits are 250000 and 125000
        // regardless of vendor.
        ProductInfo plain = new ProductInfo("", "CED", 600, 0, 1, 419);
        assertEquals(250000, new CF60EntLicense(plain).getVerityLimit());
        assertEquals(125000, new CF60ProLicense(plain).getVerityLimit());
    }

    @Test
    void anUpgradeNeedsAPreviousKeyOfTheRequiredEditionAndVersion()
    {
        // The upgrade carries ProductInfo(5, 2) as the key it needs. Earlier keys 5,2 and 4,2
        // pass, while a different second value, a higher first value, or the single-argument false
        // form fail.
        ProductInfo upgrade = new ProductInfo(516, 2, 6, "standalone", "standalone", true, false, new ProductInfo(5, 2));
        assertTrue(CFMXInstallSupport.isValidKeyPair(new ProductInfo(5, 2), upgrade));
        assertTrue(CFMXInstallSupport.isValidKeyPair(new ProductInfo(4, 2), upgrade));
        assertFalse(CFMXInstallSupport.isValidKeyPair(new ProductInfo(5, 1), upgrade));
        assertFalse(CFMXInstallSupport.isValidKeyPair(new ProductInfo(6, 2), upgrade));
        assertFalse(CFMXInstallSupport.isValidKeyPair(new ProductInfo(false), upgrade));
        ProductInfo full = new ProductInfo(419, 2, 6, "standalone", "standalone", false, false, new ProductInfo(false));
        // With the flag after the two strings false, the same earlier key 5, 2 no longer makes a
        // valid pair.
        assertFalse(CFMXInstallSupport.isValidKeyPair(new ProductInfo(5, 2), full));
    }
}
