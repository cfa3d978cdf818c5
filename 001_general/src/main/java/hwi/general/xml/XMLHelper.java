package hwi.general.xml;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * Loads an XML document with JDOM and answers XPath queries on it. The namespaces declared on
 * the root element can be used as prefixes in the paths (e.g. "xsd:" in a schema). Problems are
 * logged, not thrown: a failed load leaves no document, and a failed query finds nothing.
 */
public class XMLHelper {

    private URL myDocumentURL = null;
    private Document myDocument = null;

    /**
     * Creates a helper with no document; set one with setDocumentURL.
     */
    public XMLHelper() {
    }

    /**
     * Creates a helper for an XML file.
     * @param file the file to load
     */
    public XMLHelper(File file) {
        try {
            // toURI escapes spaces and other characters in the path. If this fails, the URL stays
            // null and loadDocument logs the failure.
            myDocumentURL = file.toURI().toURL();
        } catch (MalformedURLException ex) {
            Logger.getLogger(XMLHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sets where the document is loaded from.
     * @param url the document's URL
     */
    public void setDocumentURL(URL url) {
        myDocumentURL = url;
    }

    /**
     * Loads (or reloads) the document.
     */
    public void loadDocument() {
        try {
            // A SAXBuilder with no arguments does not validate the document.
            myDocument = new SAXBuilder().build(myDocumentURL);
        } catch (Exception ex) {
            // Any failure leaves no document, not the one from an earlier load.
            myDocument = null;
            Logger.getLogger(XMLHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @return the loaded document, or null
     */
    public Document getDocument() {
        return myDocument;
    }

    /**
     * Finds the first element on a path from the document.
     * @param path the XPath
     * @return the element, or null
     */
    public Element xPathElement(String path) {
        return xPathElement(path, myDocument);
    }

    /**
     * Finds the first element on a path relative to an element.
     * @param path the XPath
     * @param base the element the path starts from
     * @return the element, or null
     */
    public Element xPathElement(String path, Element base) {
        // The cast selects the private overload that accepts any context object, rather than
        // calling this method again.
        return xPathElement(path, (Object) base);
    }

    /**
     * Finds the elements on a path from the document.
     * @param path the XPath
     * @return the elements, in document order; empty when none
     */
    public List<Element> xPathList(String path) {
        return xPathList(path, myDocument);
    }

    /**
     * Finds the elements on a path relative to an element.
     * @param path the XPath
     * @param base the element the path starts from
     * @return the elements, in document order; empty when none
     */
    public List<Element> xPathList(String path, Element base) {
        // The cast selects the private overload, rather than calling this method again.
        return xPathList(path, (Object) base);
    }

    private Element xPathElement(String path, Object context) {
        List<Element> list = xPathList(path, context);
        // Only the first match in document order is kept.
        return list.isEmpty() ? null : list.get(0);
    }

    private List<Element> xPathList(String path, Object context) {
        List<Element> elements = new ArrayList<Element>();
        try {
            XPath xpath = XPath.newInstance(path);
            if (myDocument != null) {
                Element root = myDocument.getRootElement();
                // Only namespaces declared on the root become known prefixes; a namespace first
                // declared on a deeper element cannot be used in the path.
                xpath.addNamespace(root.getNamespace());
                for (Object ns : root.getAdditionalNamespaces()) {
                    xpath.addNamespace((Namespace) ns);
                }
            }
            // Results that are not elements, such as attributes or text, are skipped.
            for (Object node : xpath.selectNodes(context)) {
                if (node instanceof Element) {
                    elements.add((Element) node);
                }
            }
        } catch (JDOMException ex) {
            // A bad path or a failed query is logged, and the list stays empty.
            Logger.getLogger(XMLHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return elements;
    }
}
