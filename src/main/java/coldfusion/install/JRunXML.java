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
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Adjusts the handler thread settings and a few other service attributes of
 * a jrun.xml file.
 * <p/>
 * For the WebService and ProxyService services the thread settings are
 * checked as follows:
 * <ol>
 *
 * <li>If a value for activeHandlerThreads already exists, leave it and record it.
 * Otherwise, make the active number of handler threads 25</li>
 *
 * <li>If a value for the minimum number of handler threads already exists,
 * use whichever value is smaller, the recorded value in activeHandlerThreads, or
 * the existing minimum value. Otherwise, set the minimum number of handler threads to
 * 1.</li>
 *
 * <li>If a value for the maximum number of handler threads already exists, use whichever
 * value is larger, the recorded value in activeHandlerThreads, or the existing
 * maximum value.  Otherwise, set the maximum number of handler threads to 1000.</li>
 *
 * </ol>
 * <p/>
 * <code>java JRunXML <path-to-the-jrun.xml-to-be-checked></code>
 * <p/>
 * The new, checked jrun.xml will be written over the file from which this program
 * will read it.
 */
public class JRunXML {
	// Returned by findValue for a non-existent attribute
	//
	private static int NOT_SET = (-2);
	private static String ACTIVE_STR = "activeHandlerThreads";
	private static String MIN_STR = "minHandlerThreads";
	private static String MAX_STR = "maxHandlerThreads";

	/**
	 * Entry point that adjusts the given jrun.xml in place.
	 */
	public static void main(String[] args) throws Exception {
		Reader reader = null;
		Writer writer = null;
		final File file;

		try {
			// The only argument is the path of the jrun.xml that is rewritten in place.
			file = (args.length > 0) ? new File(args[0]) : null;

			if (file == null) {
				throw new IllegalArgumentException("Usage: JRunXML path/to/jrun.xml");
			}

			if (!file.exists()) {
				throw new IllegalArgumentException("File " + file
						+ " does not exist.");
			}

			reader = new BufferedReader(new FileReader(file));
			// Exposes the internal buffer without copying it. Only the first size() chars are
			// valid, which is why the write below passes size().
			writer = new CharArrayWriter((int) file.length()) {
				public char[] toCharArray() {
					return buf;
				}
			};

			InputSource source = new InputSource(reader);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			// External entities such as the DTD are resolved through XMLReader.
			builder.setEntityResolver(new XMLReader());

			Document document = builder.parse(source);
			Transformer idTransform = TransformerFactory.newInstance()
					.newTransformer();
			// Copies the DOCTYPE ids to the output, so the rewritten file keeps its DOCTYPE
			// declaration.
			DocumentType docType = document.getDoctype();

			if (docType != null) {
				idTransform.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC,
						docType.getPublicId());
				idTransform.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
						docType.getSystemId());
			}

			// Each step is independent. A missing service or attribute skips only that step, but
			// any other TransformerException aborts the run.
			try {
				setValues(document, "WebService");
			} catch (NoSuchNodeTransformerException e) {
				// Then don't bother for this step, but continue on
			}

			try {
				setValues(document, "ProxyService");
			} catch (NoSuchNodeTransformerException e) {
				// Then don't bother for this step, but continue on
			}

			try {
				// mapCheck is added as 0 only when it is absent. An existing value is left
				// unchanged.
				if (findValue(document, "ProxyService", "mapCheck") == NOT_SET) {
					addValue(document, "ProxyService", "mapCheck", 0);
				}
			} catch (NoSuchNodeTransformerException e) {
				// Then don't bother for this step, but continue on
			}

			//Change the executive class to the correct poolman class
			try {
				replaceValue(document, "NeoService", "executiveClass", 
						"coldfusion.sql.PoolManSqlExecutive");
			} catch (NoSuchNodeTransformerException e) {
				// Then don't bother for this step, but continue on
			}
			
			// Remove the flashgateway deployment
			try {
				removeValue(document, "DeployerService", "file",
						"{jrun.home}/servers/default/flashgateway.ear");
			} catch (NoSuchNodeTransformerException e) {
				// Then don't bother for this step, but continue on
			}

			// The whole document is serialized to memory before the file is reopened for writing.
			// A transform failure therefore leaves the original file untouched.
			idTransform.transform(new DOMSource(document), new StreamResult(
					writer));

			// Write the results back out.
			//
			Writer out = new FileWriter(file);
			CharArrayWriter arrayWriter = (CharArrayWriter) writer;

			try {
				out.write(arrayWriter.toCharArray(), 0, arrayWriter.size());
			} finally {
				out.close();
			}
		} finally {
			if (reader != null) {
				reader.close();
			}

			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * This will set the specified <code>document</code>'s values for named
	 * <code>serviceName</code> with the <code>active</code>, <code>min</code>
	 * and <code>max</code> values. If these don't exist in the XML document,
	 * then they are added. If they do exist, they are replaced.
	 */
	private static void setValues(Document document, String serviceName)
			throws TransformerException {
		// First, record whether or not it is set
		//
		boolean activeExists = true;
		// Active is never altered; min and max are widened to include it. For example, active 50
		// with min 60 and no max gives min 50 and max 1000. With no active and min 30, the result
		// is active 25 and min 25.
		int active = findValue(document, serviceName, ACTIVE_STR);

		if (active == NOT_SET) {
			activeExists = false;
			active = 25;
		}

		boolean maxExists = true;
		int max = findValue(document, serviceName, MAX_STR);

		if (max == NOT_SET) {
			maxExists = false;
			max = 1000;
		}

		boolean minExists = true;
		int min = findValue(document, serviceName, MIN_STR);

		if (min == NOT_SET) {
			minExists = false;
			min = 1;
		}

		if (active < min) {
			min = active;
		}

		if (active > max) {
			max = active;
		}

		// Existing values are rewritten even when unchanged. Missing ones become new attribute
		// elements at the end of the service.
		if (activeExists) {
			replaceValue(document, serviceName, ACTIVE_STR, active);
		} else {
			addValue(document, serviceName, ACTIVE_STR, active);
		}

		if (minExists) {
			replaceValue(document, serviceName, MIN_STR, min);
		} else {
			addValue(document, serviceName, MIN_STR, min);
		}

		if (maxExists) {
			replaceValue(document, serviceName, MAX_STR, max);
		} else {
			addValue(document, serviceName, MAX_STR, max);
		}
	}

	/**
	 * Returns the integer value of the specified <code>identifier</code> in the
	 * XML document, or <code>NOT_SET</code> if it is not provided.
	 */
	private static int findValue(Document document, String serviceName,
			String identifier) throws TransformerException {
		StringBuffer s = new StringBuffer();

		// The names go into the XPath unescaped, so they must not contain double quotes.
		s.append("//service[@name=\"").append(serviceName).append(
				"\"]/attribute[@name=\"").append(identifier).append(
				"\"]/text()");

		int value = NOT_SET;
		// Only the first match in document order is read. An attribute element with no text has no
		// text() node and counts as NOT_SET.
		Node node = XPathAPI.selectSingleNode(document, s.toString());

		if (node != null) {
			// Text that is not a plain integer throws NumberFormatException, which main does not
			// catch.
			value = (new Integer(node.getNodeValue())).intValue();
		}

		return value;
	}

	/**
	 * This will replace the specified <code>identifier</code>'s current value
	 * with the new specified <code>value</code>. This method will attempt to
	 * locate the original identifier. If the <code>identifier</code> was not
	 * provided, then a <code>TransformerException</code> will be thrown.
	 */
	private static void replaceValue(Document document, String serviceName,
			String identifier, int value) throws TransformerException {
		StringBuffer s = new StringBuffer();

		s.append("//service[@name=\"").append(serviceName).append(
				"\"]/attribute[@name=\"").append(identifier).append(
				"\"]/text()");

		String xpath = s.toString();
		Node node = XPathAPI.selectSingleNode(document, xpath);

		if (node == null) {
			throw new NoSuchNodeTransformerException(xpath);
		}

		Node parent = node.getParentNode();

		// Only the matched text node is swapped out. Any other children of the attribute stay, and
		// the new text is added after them.
		parent.removeChild(node);

		String str = "" + value;

		parent.appendChild(document.createTextNode(str));
	}

	/**
	 * This will replace the specified <code>identifier</code>'s current value
	 * with the new specified <code>value</code>. This method will attempt to
	 * locate the original identifier. If the <code>identifier</code> was not
	 * provided, then a <code>TransformerException</code> will be thrown.
	 */
	private static void replaceValue(Document document, String serviceName,
			String identifier, String value) throws TransformerException {
		StringBuffer s = new StringBuffer();

		s.append("//service[@name=\"").append(serviceName).append(
				"\"]/attribute[@name=\"").append(identifier).append(
				"\"]/text()");

		String xpath = s.toString();
		Node node = XPathAPI.selectSingleNode(document, xpath);

		if (node == null) {
			throw new NoSuchNodeTransformerException(xpath);
		}

		Node parent = node.getParentNode();

		parent.removeChild(node);

		String str = "" + value;

		parent.appendChild(document.createTextNode(str));
	}

	/**
	 * This will remove every attribute element named <code>identifier</code>
	 * whose text equals <code>value</code>, ignoring case.
	 */
	private static void removeValue(Document document, String serviceName,
			String identifier, String value) throws TransformerException {
		StringBuffer s = new StringBuffer();

		s.append("//service[@name=\"").append(serviceName).append(
				"\"]/attribute[@name=\"").append(identifier).append(
				"\"]/text()");
		
		String xpath = s.toString();
		// Throws only when no attribute of this name exists. If some exist but none match the
		// value, nothing happens.
		NodeList nodes = XPathAPI.selectNodeList(document, xpath);

		if (nodes.getLength() == 0) {
			throw new NoSuchNodeTransformerException(xpath);
		}

		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			// Compares the whole text case-insensitively, without trimming.
			if (node.getNodeValue().compareToIgnoreCase(value) == 0) {
				Node parent = node.getParentNode();
				Node grandParent = parent.getParentNode();
				
				// Removes the entire attribute element from its service, not just its text.
				grandParent.removeChild(parent);
			}
		}
	}
	/**
	 * This will add a new attribute element named <code>identifier</code>
	 * with this value to the named service.
	 */
	private static void addValue(Document document, String serviceName,
			String identifier, int value) throws TransformerException {
		StringBuffer s = new StringBuffer();

		s.append("//service[@name=\"").append(serviceName).append("\"]");

		String xpath = s.toString();
		// The new attribute goes into the first matching service only.
		Node node = XPathAPI.selectSingleNode(document, xpath);

		if (node == null) {
			throw new NoSuchNodeTransformerException(xpath);
		}

		Element element = document.createElement("attribute");

		element.setAttribute("name", identifier);

		String str = "" + value;

		element.appendChild(document.createTextNode(str));
		node.appendChild(element);
	}

	/**
	 * This will be thrown if a node is not found for the specified element.
	 */
	public static class NoSuchNodeTransformerException
			extends TransformerException {
		/**
		 * Constructs an instance.
		 */
		public NoSuchNodeTransformerException(String xpath) {
			// The message carries the failing XPath, so a caller can tell which lookup failed.
			super("The XPath expression '" + xpath + "' did not locate an element.");
		}
	}
}
