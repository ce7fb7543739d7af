/*
 * Round-trips one public-id mapping through a written mappings file. It also checks that importing
 * a child element whose class cannot be constructed fails with a linkage error rather than being
 * skipped.
 */
package solberel.util.metadata;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solberel.xml.XMLMetaData;

class JRunDtdMappingsMetaDataTest
{
    @TempDir
    File tmp;

    @Test
    void mapsAPublicIdReadFromAWrittenMappingsDocument() throws Exception
    {
        LocalDtdMappingMetaData mapping = new LocalDtdMappingMetaData();
        mapping.setPublicId("-//P//EN");
        mapping.setLocalResource("p.dtd");
        JRunDtdMappingsMetaData written = new JRunDtdMappingsMetaData();
        written.addLocalDtdMapping(mapping);
        File file = new File(tmp, "mappings.xml");
        // The source file gives exportDocument its target, and the read-back below imports from
        // that same file.
        written.setMetaDataSource(file);
        written.exportDocument();
        assertTrue(Files.readString(file.toPath()).contains("<jrun-dtd-mappings>"));

        JRunDtdMappingsMetaData read = new JRunDtdMappingsMetaData();
        read.importDocument(new FileInputStream(file));
        assertEquals("p.dtd", read.getLocalDtd("-//P//EN"));
        // A public id with no mapping yields null, not an empty string.
        assertNull(read.getLocalDtd("-//Q//EN"));
    }

    /**
     * Its two add methods let import reach two child classes: one is abstract and one has a
     * private constructor, so neither can be created.
     */
    public static class Holder extends XMLMetaData
    {
        public void addAbstract(Abstract child) {}
        public void addHidden(Hidden child) {}
    }

    public static abstract class Abstract extends XMLMetaData {}

    public static class Hidden extends XMLMetaData
    {
        private Hidden() {}
    }

    @Test
    void aChildThatCannotBeCreatedIsAnError()
    {
        assertThrows(InstantiationError.class, () -> new Holder().importDocument(
            new ByteArrayInputStream("<holder><abstract/></holder>".getBytes())));
        assertThrows(IllegalAccessError.class, () -> new Holder().importDocument(
            new ByteArrayInputStream("<holder><hidden/></holder>".getBytes())));
    }
}
