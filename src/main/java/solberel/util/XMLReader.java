package solberel.util;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import solberel.util.metadata.JRunDtdMappingsMetaData;

/**
 * Resolves a DTD to a local resource by its public ID, so that a document
 * with a DOCTYPE is parsed with no network access. The mappings are read once
 * from the resource dtd-mappings.xml beside this class. An ID that is not
 * mapped resolves to an empty source.
 */
public class XMLReader implements EntityResolver
{
    private static JRunDtdMappingsMetaData mappings;

    private static synchronized JRunDtdMappingsMetaData getMappings()
        throws Exception
    {
        if (mappings == null) {
            JRunDtdMappingsMetaData metaData = new JRunDtdMappingsMetaData();
            InputStream in = XMLReader.class.getResourceAsStream("dtd-mappings.xml");
            try {
                metaData.importDocument(in);
            }
            finally {
                in.close();
            }
            mappings = metaData;
        }
        return mappings;
    }

    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException
    {
        String localDtd = null;
        try {
            localDtd = getMappings().getLocalDtd(publicId);
        }
        catch (Exception e) {
            throw new SAXException("Cannot read the DTD mappings", e);
        }
        URL resource = (localDtd == null) ? null : XMLReader.class.getResource(localDtd);
        if (resource == null) {
            return new InputSource(new StringReader(""));
        }
        return new InputSource(resource.toString());
    }
}
