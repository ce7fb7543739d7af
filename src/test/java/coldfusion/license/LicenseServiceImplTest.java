/*
 * Exercises LicenseServiceImpl against a properties file in a temporary folder. It covers load on
 * an empty or coded file, setLicenseKey with accepted and refused keys, vendor decryption, and the
 * single-address check. The before and after hooks give each test sole use of the hidden
 * install-code path. Tests that need several clean starts delete that file again between rounds.
 */
package coldfusion.license;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.log.CFLogs;
import coldfusion.server.SystemInfo;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence service as the server runs it: load() on a licence file, then key changes.
 * The hidden install-code file that load() reads first is moved aside for each test and put
 * back as it was found.
 */
class LicenseServiceImplTest
{
    /**
     * Milliseconds in one day, used to place install dates 31 days back and one day ahead.
     */
    private static final long DAY = 86400000L;
    /**
     * The path depends on the operating system, so each run touches only one of the two.
     */
    private static final Path HIDDEN = Paths.get(SystemInfo.isWindows() ? "c:\\qpmd8377.bin" : "/etc/.qpmd8377.bin");
    /**
     * The saved copy sits beside the original under an added suffix, so the move stays within one
     * folder.
     */
    private static final Path SAVED = HIDDEN.resolveSibling(HIDDEN.getFileName() + ".saved-by-test");

    @TempDir
    Path dir;
    Path lic;

    @BeforeEach
    void moveHiddenFileAside() throws Exception
    {
        lic = dir.resolve("lic.properties");
        // The file is moved only when present, and the restore likewise moves back only when a
        // saved copy exists.
        if (Files.exists(HIDDEN)) Files.move(HIDDEN, SAVED);
    }

    @AfterEach
    void putHiddenFileBack() throws Exception
    {
        // Whatever the test left at HIDDEN is removed first; Files.move without a replace option
        // fails when the target exists.
        Files.deleteIfExists(HIDDEN);
        if (Files.exists(SAVED)) Files.move(SAVED, HIDDEN);
    }

    private LicenseServiceImpl load(String content) throws Exception
    {
        // ISO-8859-1 is the encoding Properties.load assumes for byte streams, so the text reaches
        // load unchanged.
        Files.write(lic, content.getBytes("ISO-8859-1"));
        LicenseServiceImpl service = new LicenseServiceImpl(lic.toFile());
        service.load();
        return service;
    }

    private Properties stored() throws Exception
    {
        Properties p = new Properties();
        // Reads back what load or setLicenseKey saved into the licence file.
        try (InputStream in = Files.newInputStream(lic)) { p.load(in); }
        return p;
    }

    @Test
    void aLicenceWithoutKeyStartsAThirtyDayEnterpriseEvaluation() throws Exception
    {
        // An empty file holds no key and no code, which starts the evaluation.
        LicenseServiceImpl service = load("");

        assertEquals("Evaluation", service.getEdition());
        assertFalse(service.isExpired());
        assertEquals(30, service.getEvalDaysLeft());
        assertTrue(service.allowJSP() && service.allowCFImport() && service.allowSandboxSecurity()
            && service.allowAdvMgmt() && service.allowOracleOEM() && service.allowDB2OEM() && service.allowFastMail());
        // The evaluation allows eight CPUs and the 250000 limit.
        assertEquals(8, service.getCPUNumber());
        assertFalse(service.isSingleIP());
        assertEquals(250000, service.getVerityLimit());

        Properties p = stored();
        // Vendor and app server are stored encrypted, and both decrypt to standalone.
        assertEquals("standalone", Decoder.decrypt(p.getProperty("vendor")));
        assertEquals("standalone", Decoder.decrypt(p.getProperty("appserver")));
        // The install code goes to the hidden file, or to the licence file where that cannot be written.
        String code = Files.exists(HIDDEN) ? Files.readAllLines(HIDDEN).get(0) : p.getProperty("code");
        // The stored code is an encoded date, and decodeDate of it equals getInstallDate.
        assertEquals(service.getInstallDate(), License.decodeDate(Long.parseLong(code)));
    }

    @Test
    void anEvaluationPastItsDaysOrWithAnUnusableCodeFallsBackToDeveloper() throws Exception
    {
        long now = System.currentTimeMillis();
        // Three unusable codes: one 31 days old, past the 30 days; one dated tomorrow; and one
        // that is not a number.
        String[] codes = { "" + License.encodeDate(now - 31 * DAY), "" + License.encodeDate(now + DAY), "bogus" };
        for (int i = 0; i < codes.length; i++)
        {
            // Removes the hidden file a previous round may have written, so the code in the
            // licence file is the one read.
            Files.deleteIfExists(HIDDEN);
            LicenseServiceImpl service = load("code=" + codes[i]);

            // Each case falls back to Developer, limited to one CPU and one IP address, without
            // fast mail.
            assertTrue(service.isExpired(), codes[i]);
            assertEquals("Developer", service.getEdition(), codes[i]);
            assertTrue(service.isSingleIP());
            assertEquals(1, service.getCPUNumber());
            assertFalse(service.allowFastMail());
        }
    }

    @Test
    void theExtensionKeyGivesNinetyDaysAndRefusedKeysLeaveItStored() throws Exception
    {
        LicenseServiceImpl service = load("");
        // The extension key raises the days left to 90 while the edition stays Evaluation.
        service.setLicenseKey(CF60Decoder.EVAL_EXT_KEY);
        assertTrue(service.isExt());
        assertEquals(90, service.getEvalDaysLeft());
        assertEquals("Evaluation", service.getEdition());

        final List messages = new ArrayList();
        // Collects the rendered text of each message the server log receives while the refused
        // keys are set.
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent e) { messages.add(e.getRenderedMessage()); }
            public void close() {}
            public boolean requiresLayout() { return false; }
        };
        // The appender is removed in finally so it does not stay attached to the shared log.
        CFLogs.SERVER_LOG.addAppender(appender);
        try
        {
            // Refused: a truncated key, a wrong key of the full shape, and the extension key in
            // lower case, so that match depends on case.
            String[] refused = { "CED600-6EXT", "CEW600-12345-67890-12345", CF60Decoder.EVAL_EXT_KEY.toLowerCase() };
            for (int i = 0; i < refused.length; i++)
                service.setLicenseKey(refused[i]);
        }
        finally
        {
            CFLogs.SERVER_LOG.removeAppender(appender);
        }
        // Three messages, one per refused key, while both the stored sn and the in-memory key are
        // still the extension key.
        assertEquals(3, messages.size());
        assertTrue(messages.get(0).toString().startsWith("The license key is not valid"));
        assertEquals(CF60Decoder.EVAL_EXT_KEY, stored().getProperty("sn"));
        assertEquals(CF60Decoder.EVAL_EXT_KEY, service.getLicenseKey());
        assertTrue(service.isExt());
        assertEquals(90, service.getEvalDays());

        // isValidOldKey accepts each of these fixed keys, including one written in lower case.
        String[] fixed = { "CFW500-65501-97256-19356", "cfl500-69307-17238-19356", "CFW501-62816-87243-19356",
                           "CFS501-62012-67234-19336", "CFL501-69711-97215-19336", "CFH501-63719-97226-19336" };
        for (int i = 0; i < fixed.length; i++)
            assertTrue(service.isValidOldKey(fixed[i]), fixed[i]);
    }

    @Test
    void aVendorThatCannotBeDecryptedBecomesUnknown() throws Exception
    {
        // A vendor value that decrypt cannot handle becomes unknown instead of making load fail.
        assertEquals("unknown", load("vendor=%%%").getVendor());
    }

    @Test
    void theFirstAddressBeyondThisMachineClaimsTheSingleIp()
    {
        // No load is needed, because the address check works on a freshly built service.
        LicenseServiceImpl service = new LicenseServiceImpl(lic.toFile());
        // The loopback address passes without being recorded as the allowed one.
        assertTrue(service.isValidIP("127.0.0.1"));
        assertNull(service.getAllowedIp());
        // The first other address becomes the allowed one, a different address is then refused,
        // and the first keeps passing.
        assertTrue(service.isValidIP("192.0.2.1"));
        assertFalse(service.isValidIP("192.0.2.2"));
        assertTrue(service.isValidIP("192.0.2.1"));
        assertEquals("192.0.2.1", service.getAllowedIp());
    }
}
