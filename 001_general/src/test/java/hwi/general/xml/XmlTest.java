/*
 * Tests that XMLHelper loads a file into a JDOM document and evaluates XPath expressions, either
 * absolute or relative to a context element. They also test that XSDHelper turns a schema into a
 * NodeTree whose text form can be parsed back. Each test writes its input to a temporary folder
 * through write, then loads it before querying. Per the assertions, a failed load leaves the
 * document null and throws nothing.
 */
package hwi.general.xml;

import static org.junit.Assert.*;

import hwi.general.nodestructure.NodeTree;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        // Every input goes into a subfolder whose name holds a space, so each test also loads from
        // such a path.
        File dir = new File(tmp.getRoot(), "with space");
        // mkdir returns false once the folder exists; the result is ignored, so repeated calls
        // within one test are fine.
        dir.mkdir();
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** Read an MSO-like document: absolute lists, then paths relative to each element. */
    @Test
    public void absoluteAndRelativePaths() throws Exception {
        File f = write("plate.xml_mso", "<MSO><COCKTAILS>"
                + "<COCKTAIL><COCKTAIL_NO>1</COCKTAIL_NO><SCORES><SCORE>90</SCORE><SCORE>10</SCORE></SCORES></COCKTAIL>"
                + "<COCKTAIL><COCKTAIL_NO>2</COCKTAIL_NO><SCORES><SCORE>50</SCORE></SCORES></COCKTAIL>"
                + "</COCKTAILS></MSO>");
        XMLHelper helper = new XMLHelper(f);
        helper.loadDocument();
        assertEquals("MSO", helper.getDocument().getRootElement().getName());
        List<Element> cocktails = helper.xPathList("/MSO/COCKTAILS/COCKTAIL");
        assertEquals(2, cocktails.size());
        Element second = cocktails.get(1);
        assertEquals(2, helper.xPathList("SCORES/SCORE", cocktails.get(0)).size());
        assertEquals("50", helper.xPathList("SCORES/SCORE", second).get(0).getText());
        assertEquals("2", helper.xPathElement("COCKTAIL_NO", second).getText());
        // Relative to the second cocktail, "../COCKTAIL" selects the first sibling, and
        // xPathElement returns the same Element instance that xPathList gave.
        assertSame(cocktails.get(0), helper.xPathElement("../COCKTAIL", second));
        // Although a context element is passed, "//SCORE" searches from the document root, so all
        // three scores across both cocktails count.
        assertEquals(3, helper.xPathList("//SCORE", second).size());
        // Several elements match, and the first in document order is returned: cocktail 1.
        assertEquals("1", helper.xPathElement("/MSO/COCKTAILS/COCKTAIL/COCKTAIL_NO").getText());
        // A relative path with no match gives null.
        assertNull(helper.xPathElement("WELL_POSITION_IN_PLATE", second));
        // A malformed expression gives an empty list rather than an exception.
        assertTrue(helper.xPathList("SCORES/[bad").isEmpty());
    }

    @Test
    public void unreadableDocumentGivesNoDocumentAndNoException() throws Exception {
        XMLHelper helper = new XMLHelper();
        // The b element is never closed, so parsing fails.
        helper.setDocumentURL(write("broken.xml", "<a><b></a>").toURI().toURL());
        helper.loadDocument();
        assertNull(helper.getDocument());
        helper = new XMLHelper(new File(tmp.getRoot(), "missing.xml"));
        helper.loadDocument();
        assertNull(helper.getDocument());
    }

    /** A schema's first element and its named complex types as a NodeTree. */
    @Test
    public void schemaToNodeTree() throws Exception {
        File xsd = write("plate.xsd", "<?xml version=\"1.0\"?>\n"
                + "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n"
                + " <xsd:element name=\"plate\" type=\"PlateType\"/>\n"
                + " <xsd:element name=\"ignored\" type=\"xsd:string\"/>\n"
                + " <xsd:complexType name=\"PlateType\"><xsd:sequence>\n"
                + "  <xsd:element name=\"name\" type=\"xsd:string\"/>\n"
                + "  <xsd:element name=\"well\" type=\"WellType\" maxOccurs=\"96\"/>\n"
                + " </xsd:sequence></xsd:complexType>\n"
                + " <xsd:complexType name=\"WellType\"><xsd:sequence>\n"
                + "  <xsd:element name=\"score\" type=\"xsd:int\"/>\n"
                + " </xsd:sequence></xsd:complexType>\n"
                + "</xsd:schema>\n");
        XSDHelper helper = new XSDHelper(xsd.toURI().toURL());
        // The schema must be loaded before getSchemaTree is called.
        helper.loadSchemaFile();
        NodeTree tree = helper.getSchemaTree();
        // Only the first top-level element, plate, forms the tree; ignored is dropped. Named
        // complex types are expanded inline, xsd prefixes are stripped, and simple-typed leaves
        // get an empty value field.
        String text = "<plate>[type='PlateType']<name>[type='string'][value='']</name>"
                + "<well>[type='WellType'][maxOccurs='96']<score>[type='int'][value='']</score></well></plate>";
        assertEquals(text, tree.toString());
        assertEquals("int", tree.searchByPath("/plate/well/score").get(0).getFieldData("type"));
        // The value field prints as '' yet getFieldData returns null for it.
        assertNull(tree.searchByPath("/plate/well/score").get(0).getFieldData("value"));
        NodeTree back = new NodeTree();
        back.fromString(text);
        assertEquals(text, back.toString());
    }
}
