/*
 * Command-line tool that sets three wizard flags in an XML config file in place. main parses the
 * file named by the first argument into a DOM. It adds runsetupwizard, runmigrationwizard and
 * runmxmigrationwizard under the setupconfig element when they are absent, and overwrites the text
 * of runmxmigrationwizard when it is present. The result is serialized into memory and only then
 * written back over the same file.
 */
package coldfusion.install;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import solberel.util.XMLReader;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class wizardconfig
{ 
  /** Writes the setup and migration wizard flags into the given config file. */
  public static void main(String[] args)
    throws Exception
  {
    Reader reader = null;
    Writer writer = null;
    try {
      File f = null;
      // All four arguments are needed: the path, then three flags. With fewer, f stays null and
      // the call fails with "File null does not exist."
      if (args.length > 3)
        f = new File(args[0]);

      if (f == null || !f.exists()) {
        throw new IllegalArgumentException("File " + f + " does not exist.");
      }

      boolean runSetupWizard;
      boolean runMigrationWizard;
      boolean runMxMigrationWizard;
      // Each flag is true only for "true" in any letter case; "yes", "1" or an empty string all
      // give false.
      runSetupWizard = new Boolean(args[1]).booleanValue();
      runMigrationWizard = new Boolean(args[2]).booleanValue();
      runMxMigrationWizard = new Boolean(args[3]).booleanValue();

      reader = new BufferedReader(new FileReader(f));
      // The file length is only a starting capacity. toCharArray is overridden to return the
      // internal buffer without copying, and only its first size() chars are written out later.
      writer = new CharArrayWriter((int)f.length()) {
        public char[] toCharArray() {
          return buf;
        }
      };
    
      // Parse the config file.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();      
      builder.setEntityResolver(new XMLReader()); // See solberel.util.XMLReader
      Document doc = builder.parse(new InputSource(reader));
    
      // Set up a transformer.
      TransformerFactory transFactory = TransformerFactory.newInstance();
      Transformer transformer = transFactory.newTransformer();
      DocumentType doctype = doc.getDoctype();
      // Copying the DOCTYPE identifiers onto the transformer makes the rewritten file carry the
      // same DOCTYPE declaration.
      if (doctype != null) {
        String publicId = doctype.getPublicId();
        String systemId = doctype.getSystemId();
        transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, publicId);
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, systemId);
      }
            
      // search for runsetupwizard
      if(!findNode(doc, "runsetupwizard"))
        addValue(doc, "runsetupwizard", runSetupWizard);
              
      // search for runmigrationwizard
      if(!findNode(doc, "runmigrationwizard"))
        addValue(doc, "runmigrationwizard", runMigrationWizard);

      // search for runmxmigrationwizard
      if(!findNode(doc, "runmxmigrationwizard"))
        addValue(doc, "runmxmigrationwizard", runMxMigrationWizard);
      else
        replaceValue(doc, "runmxmigrationwizard", runMxMigrationWizard);

      // Transform document and save to disk.
      transformer.transform(new DOMSource(doc), new StreamResult(writer));
      // FileWriter truncates f only here, after the whole document has been transformed into
      // memory, so a parse or transform failure leaves the file unchanged. Existing runsetupwizard
      // and runmigrationwizard values were kept above; only runmxmigrationwizard is forced to the
      // argument.
      Writer fw = new FileWriter(f);      
      CharArrayWriter caw = (CharArrayWriter)writer;
      try {
        fw.write(caw.toCharArray(), 0, caw.size());
      }
      finally {
        fw.close();
      }
    }    
    finally {
      // parse has already consumed the reader, but it is closed only here.
      if (reader!= null) {
        reader.close();
      }

      if (writer != null) {
        writer.close();
      }
    }
  }
  
  // pick the value from the xml node
  private static boolean getValue(Document doc, String name)
    throws TransformerException
  {
    boolean val = false;
    Node n = XPathAPI.selectSingleNode(doc, "//"+ name + "/text()");
    if(n != null)
      val = new Boolean(n.getNodeValue()).booleanValue();
    return val;
  }
  
  // match for node in xml
  private static boolean findNode(Document doc, String name)
    throws TransformerException
  {
    boolean found = false;
    // The match is on the element's text node, so an element that exists but is empty counts as
    // not found.
    Node n = XPathAPI.selectSingleNode(doc, "//"+ name + "/text()");
    if(n != null)
      found = true;
    return found;
  }
  
  // replace the text of an existing node in xml
  private static void replaceValue(Document doc, String name, boolean runMxMigrationWizard)
    throws TransformerException
  {
    String pathMiz = "//" + name + "/text()";
    // selectSingleNode returns the first match in document order, so only the first
    // runmxmigrationwizard element changes.
    Node mizNode = XPathAPI.selectSingleNode(doc, pathMiz);
    if (mizNode == null) {
      throw new NoSuchNodeTransformerException(pathMiz);
    }
    Node mizParent = mizNode.getParentNode();
    mizParent.removeChild(mizNode);
    // The old text node is removed and a new one appended, so the element's text becomes the
    // boolean's string form, "true" or "false".
    mizParent.appendChild(doc.createTextNode("" + runMxMigrationWizard));
  }
  
  // add a boolean node to the xml
  private static void addValue(Document doc, String name, boolean val)
    throws TransformerException
  {
    String pathWizard = "//setupconfig";
    // New flags go under the first setupconfig element; if there is none, the exception stops main
    // before anything is written back.
    Node wiznode = XPathAPI.selectSingleNode(doc, pathWizard);
    if (wiznode == null) {
      throw new JRunXML.NoSuchNodeTransformerException(pathWizard);
    }
    // For name runsetupwizard and true, this appends <runsetupwizard>true</runsetupwizard> as the
    // last child.
    Node node = doc.createElement(name);
    node.appendChild(doc.createTextNode("" + val));
    wiznode.appendChild(node);                             
  }
  
  public static class NoSuchNodeTransformerException
    extends TransformerException {
    
    public NoSuchNodeTransformerException(String xPathExp) {
      super("The XPath expression '" + xPathExp + "' did not " +
        "locate an element.");
    }
  }
}
