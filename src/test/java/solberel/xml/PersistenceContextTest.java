/*
 * Exercises PersistenceContext.persist on three deployment shapes. For a folder, the descriptor
 * goes to its relative path inside, and an earlier file is kept with a -backup suffix. For a .war
 * file, it goes beside the archive under the module name plus the suffix. For a folder lacking
 * WEB-INF, export fails. Each write is checked by finding the mapping from mappings() in the
 * output.
 */
package solberel.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solberel.util.metadata.JRunDtdMappingsMetaData;

class PersistenceContextTest
{
    @TempDir
    File tmp;

    private static XMLMetaData mappings() throws Exception
    {
        JRunDtdMappingsMetaData metaData = new JRunDtdMappingsMetaData();
        metaData.importDocument(new ByteArrayInputStream(("<jrun-dtd-mappings><local-dtd-mapping>"
            + "<public-id>-//P//EN</public-id><local-resource>p.dtd</local-resource>"
            + "</local-dtd-mapping></jrun-dtd-mappings>").getBytes()));
        return metaData;
    }

    private static void persist(URL url, URL descriptorURL, URL origin, String module) throws Exception
    {
        // The last two arguments are the descriptor's path inside a folder deployment and the
        // suffix of the file written beside an archive.
        PersistenceContext context = new PersistenceContext(url, descriptorURL, origin.toString(), module,
            "WEB-INF/vendor.xml", "-vendor.xml");
        context.setXMLMetaData(mappings());
        context.persist();
    }

    private static void assertDescriptor(File file) throws Exception
    {
        String text = Files.readString(file.toPath());
        assertTrue(text.contains("<jrun-dtd-mappings>"), text);
        assertTrue(text.contains("<public-id>-//P//EN</public-id>"), text);
    }

    private static URL url(File file) throws Exception
    {
        return file.toURI().toURL();
    }

    @Test
    void writesTheDescriptorOfAnExplodedDeployment() throws Exception
    {
        File app = new File(tmp, "app");
        File descriptor = new File(app, "WEB-INF/vendor.xml");
        // WEB-INF is made here because persist is expected not to create it, and the failure test
        // relies on that.
        descriptor.getParentFile().mkdirs();
        persist(url(app), null, url(app), "app");
        assertDescriptor(descriptor);

        Files.writeString(descriptor.toPath(), "old");
        // With the descriptor now present and passed in, its old text is expected in a file with
        // -backup appended to its path.
        persist(url(app), url(descriptor), url(app), "app");
        assertDescriptor(descriptor);
        assertEquals("old", Files.readString(new File(descriptor + "-backup").toPath()));
    }

    @Test
    void writesTheDescriptorOfAnArchiveBesideIt() throws Exception
    {
        File war = new File(tmp, "app.war");
        Files.writeString(war.toPath(), "zip");
        persist(url(war), null, url(war), "app.war");
        // Module "app.war" gives app-vendor.xml in the archive's folder: the .war ending is
        // dropped before the suffix is added.
        assertDescriptor(new File(tmp, "app-vendor.xml"));
    }

    @Test
    void aFailedExportNamesTheDescriptor() throws Exception
    {
        File app = new File(tmp, "app");
        app.mkdirs();
        PersistenceContext.ExportFailedException e = assertThrows(PersistenceContext.ExportFailedException.class,
            () -> persist(url(app), null, url(app), "app"));
        String path = new File(app, "WEB-INF/vendor.xml").toString();
        assertEquals(path, e.descriptor);
        assertTrue(e.getMessage().contains(path), e.getMessage());
        assertNotNull(e.getRootCause());
    }
}
