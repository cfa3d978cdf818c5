/*
 * Builds a NodeTree from an XSD schema: XMLHelper loads the schema, the xsd:element under
 * xsd:schema becomes the root node, and each element's attributes become node fields. Elements
 * with built-in xsd types become leaves, while other types are looked up as named complex types
 * whose sequence elements become children, recursively. setSchemaURL must run before
 * loadSchemaFile, and getSchemaTree returns null until loading completes.
 */
package hwi.general.xml;

import hwi.general.nodestructure.NodeLink;
import hwi.general.nodestructure.NodeTree;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class XSDHelper {

    private List<Element> myElements = new ArrayList<Element>();
    private XMLHelper myXMLHelper = new XMLHelper();
    private NodeTree myNodeTree = null;

    public void setSchemaURL(URL url) {
        myXMLHelper.setDocumentURL(url);
    }

    public NodeTree getSchemaTree() {
        return myNodeTree;
    }

    public XSDHelper() {

    }

    public XSDHelper(URL schemaURL) {
        this();
        setSchemaURL(schemaURL);
    }

    public void loadSchemaFile() {
        List<Element> complexTypes = null;

        myXMLHelper.loadDocument();
        Element rootElement = myXMLHelper
                .xPathElement("/xsd:schema/xsd:element");

        NodeLink rootNode = createNodeForElement(rootElement);

        myNodeTree = new NodeTree(rootNode);

    }

    private NodeLink createNodeForElement(Element schemaElement) {
        List<Attribute> attributes = schemaElement.getAttributes();
        // The name attribute labels the node, so the loop below skips it when copying the other
        // attributes into fields.
        NodeLink n = new NodeLink(schemaElement.getAttributeValue("name"));

        for (Attribute a : attributes) {
            if (!a.getName().equals("name")) {
                n.createNewField(a.getName(), a.getValue());
            }
        }

        // Every element needs a type attribute, since the result is used without a null check.
        String elmType = (String) n.getFieldData("type");

        // Built-in XSD types become leaf nodes; other types are resolved as named complex types
        if (elmType.startsWith("xsd:")) {
            // Drops the prefix, so xsd:string is stored as string.
            n.setFieldData("type", elmType.split(":")[1]);
            n.setFieldForSure("value", null);
        } else {
            createComplexType(n, elmType);
        }

        return n;
    }

    private void createComplexType(NodeLink n, String typeName) {

        List<Element> elements = myXMLHelper
                .xPathList("//xsd:complexType[@name='" + typeName
                        + "']/xsd:sequence/xsd:element");

        for (Element e : elements) {
            n.addChild(createNodeForElement(e));
        }
    }

}
