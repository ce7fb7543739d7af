package solberel.xml;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Binds an XML document to metadata objects by reflection. The element of a
 * class is its name without "MetaData", and the element of a String property
 * is the property name, both in lower case with a hyphen between words
 * ("LocalDtdMappingMetaData" is "local-dtd-mapping", "publicId" is
 * "public-id"). A word added with addAcronym is kept whole.
 */
public class XMLMetaData
{
    private List acronyms = new ArrayList();

    private XMLMetaData parent;

    private Element element;

    private File metaDataSource;

    public void addAcronym(String acronym)
    {
        acronyms.add(acronym);
    }

    public void setParent(XMLMetaData parent)
    {
        this.parent = parent;
    }

    public void setMetaDataSource(File metaDataSource)
    {
        this.metaDataSource = metaDataSource;
    }

    /**
     * Reads a document into this object and, through their add methods, into
     * new child objects.
     */
    public void importDocument(InputStream in)
        throws Exception
    {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        read(document.getDocumentElement());
    }

    private void read(Element element)
        throws Exception
    {
        this.element = element;
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) children.item(i);
            String name = child.getTagName().replaceAll("-", "");
            Method add = findMethod("add" + name, XMLMetaData.class);
            Method set = findMethod("set" + name, String.class);
            try {
                if (add != null) {
                    Class type = add.getParameterTypes()[0];
                    XMLMetaData metaData;
                    try {
                        metaData = (XMLMetaData) type.newInstance();
                    }
                    catch (InstantiationException e) {
                        throw new RootCauseInstantiationError(e, type.getName());
                    }
                    metaData.read(child);
                    add.invoke(this, new Object[] { metaData });
                }
                else if (set != null) {
                    set.invoke(this, new Object[] { child.getTextContent().trim() });
                }
            }
            catch (IllegalAccessException e) {
                throw new RootCauseIllegalAccessError(e, name);
            }
        }
    }

    // a public one-argument method, name matched ignoring case, taking the given type
    private Method findMethod(String name, Class argType)
    {
        Method[] methods = getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (methods[i].getName().equalsIgnoreCase(name) && types.length == 1
                && argType.isAssignableFrom(types[0])) {
                return methods[i];
            }
        }
        return null;
    }

    /**
     * Writes the String properties of this object into its element under the
     * parent's element, creating the elements that are missing.
     */
    public void sync()
    {
        Element element = getElement();
        // String getters by name, so that new property elements come in name order
        Map getters = new TreeMap();
        Method[] methods = getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().startsWith("get") && methods[i].getParameterTypes().length == 0
                && methods[i].getReturnType() == String.class) {
                getters.put(methods[i].getName(), methods[i]);
            }
        }
        for (Iterator iterator = getters.values().iterator(); iterator.hasNext();) {
            Method getter = (Method) iterator.next();
            String methodName = getter.getName();
            String value;
            try {
                value = (String) getter.invoke(this, new Object[0]);
            }
            catch (IllegalAccessException e) {
                throw new RootCauseIllegalAccessError(e, methodName);
            }
            catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException(e.getTargetException());
            }
            String tagName = toElementName(methodName.substring(3));
            Element property = findChild(element, tagName);
            if (value == null) {
                if (property != null) {
                    element.removeChild(property);
                }
                continue;
            }
            if (property == null) {
                property = element.getOwnerDocument().createElement(tagName);
                element.appendChild(property);
            }
            property.setTextContent(value);
        }
    }

    private static Element findChild(Element element, String tagName)
    {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(tagName)) {
                return (Element) child;
            }
        }
        return null;
    }

    /**
     * Returns the element of this object, creating it under the parent's
     * element, or as the root of a new document when there is no parent.
     */
    private Element getElement()
    {
        if (element == null) {
            String name = getClass().getName();
            name = name.substring(name.lastIndexOf('.') + 1);
            if (name.endsWith("MetaData")) {
                name = name.substring(0, name.length() - "MetaData".length());
            }
            name = toElementName(name);
            if (parent == null) {
                Document document;
                try {
                    document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                }
                catch (javax.xml.parsers.ParserConfigurationException e) {
                    throw new IllegalStateException(e);
                }
                element = document.createElement(name);
                document.appendChild(element);
            }
            else {
                Element parentElement = parent.getElement();
                element = parentElement.getOwnerDocument().createElement(name);
                parentElement.appendChild(element);
            }
        }
        return element;
    }

    // "JRunDtdMappings" gives "jrun-dtd-mappings" when "JRun" is an acronym
    private String toElementName(String name)
    {
        StringBuffer result = new StringBuffer();
        int i = 0;
        while (i < name.length()) {
            int end = -1;
            for (int a = 0; a < acronyms.size(); a++) {
                String acronym = (String) acronyms.get(a);
                if (name.startsWith(acronym, i)) {
                    end = i + acronym.length();
                    break;
                }
            }
            if (end < 0) {
                end = i + 1;
                while (end < name.length() && !Character.isUpperCase(name.charAt(end))) {
                    end++;
                }
            }
            if (result.length() > 0) {
                result.append('-');
            }
            result.append(name.substring(i, end).toLowerCase());
            i = end;
        }
        return result.toString();
    }

    /**
     * Writes the whole document of this object to the file set with
     * setMetaDataSource.
     */
    public void exportDocument()
        throws Exception
    {
        sync();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(getElement().getOwnerDocument()), new StreamResult(metaDataSource));
    }

    // InstantiationError that keeps the original exception as its root cause.

    private static class RootCauseInstantiationError extends InstantiationError
    {
        private final InstantiationException cause;

        /**
         * The cause is held only here, not passed to the superclass.
         */
        RootCauseInstantiationError(InstantiationException cause, String message)
        {
            super(message);
            this.cause = cause;
        }

        public Throwable getRootCause() {
            return cause;
        }
    }

    // IllegalAccessError that keeps the original exception as its root cause.

    private static class RootCauseIllegalAccessError extends IllegalAccessError
    {
        private final IllegalAccessException cause;

        /**
         * The cause is held only here, not passed to the superclass.
         */
        RootCauseIllegalAccessError(IllegalAccessException cause, String message)
        {
            super(message);
            this.cause = cause;
        }

        public Throwable getRootCause() {
            return cause;
        }
    }
}
