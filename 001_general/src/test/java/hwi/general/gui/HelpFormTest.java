/*
 * Writes a small help set into a temporary folder and opens HelpForm on it. The help set is an
 * index XML whose elements name topics and point at HTML pages by path, and the form's tree, page
 * view and result list are found by type among its content pane's descendants. The tests check the
 * contents tree, the first page shown, word search with its result count and ranking, following a
 * link into a collapsed branch, the form without an index, and the main entry point.
 */
package hwi.general.gui;

import static hwi.general.gui.SwingTestSupport.*;
import static org.junit.Assert.*;

import hwi.general.routines.CompManip;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Help window from an index XML and HTML pages, contents tree and word search.
 */
public class HelpFormTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    /**
     * Returns the first descendant of the given type, or null; the tests rely on the form holding
     * one tree, one editor pane and one list.
     */
    private static <T> T find(HelpForm form, Class<T> type) {
        for (Component c : CompManip.getDescendentComponents(form.getContentPane())) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        return null;
    }

    /**
     * The result count label is picked out by its text ending in found:.
     */
    private static String resultText(HelpForm form) {
        for (Component c : CompManip.getDescendentComponents(form.getContentPane())) {
            if (c instanceof JLabel && ((JLabel) c).getText().endsWith("found:")) {
                return ((JLabel) c).getText();
            }
        }
        return null;
    }

    private File index() throws Exception {
        File dir = tmp.newFolder("help");
        new File(dir, "pages").mkdir();
        // Element names give topic titles with _ for a space, nesting gives the tree, and each
        // path is relative to the index's folder.
        Files.writeString(new File(dir, "index.xml").toPath(), "<anything>\n"
            + " <Getting_Started path=\"start.html\">\n"
            + "  <Apple_Pie path=\"pages/pie.html\"/>\n"
            + " </Getting_Started>\n"
            + " <Vegetables path=\"pages/veg.html\"/>\n"
            + "</anything>\n");
        // apple appears in pie.html and veg.html but not start.html; carrot appears only in
        // veg.html.
        Files.writeString(new File(dir, "start.html").toPath(), "<html><body>Welcome to the garden</body></html>");
        Files.writeString(new File(dir, "pages/pie.html").toPath(), "<html><body>Bake one apple</body></html>");
        Files.writeString(new File(dir, "pages/veg.html").toPath(), "<html><body>Carrot and Apple salad</body></html>");
        return new File(dir, "index.xml");
    }

    /** Topics from the index (names with _ as space, nested), first page shown, search ranked. */
    @Test(timeout = 30000)
    public void indexBuildsTopicsAndSearchRanksMatches() throws Exception {
        File indexFile = index();
        run(() -> {
            HelpForm form = new HelpForm("Garden help", indexFile);
            form.setVisible(true);
            assertEquals("Garden help", form.getTitleLabel().getText());
            JTree tree = find(form, JTree.class);
            // Rows follow document order, with the nested Apple Pie shown under Getting Started,
            // and the root element gives no row.
            assertEquals("Getting Started", tree.getPathForRow(0).getLastPathComponent().toString());
            assertEquals("Apple Pie", tree.getPathForRow(1).getLastPathComponent().toString());
            assertEquals("Vegetables", tree.getPathForRow(2).getLastPathComponent().toString());
            // The first topic's page is shown on opening.
            assertTrue(find(form, JEditorPane.class).getText().contains("Welcome to the garden"));

            // Upper case and surrounding spaces must not change the result.
            form.search("  APPLE ");
            JList results = find(form, JList.class);
            // pie.html and veg.html both contain apple.
            assertEquals(2, results.getModel().getSize());
            // the term in the title ranks "Apple Pie" first
            assertEquals("Apple Pie", results.getModel().getElementAt(0).toString());
            // The plural wording for a count of two.
            assertEquals("2 matching documents were found:", resultText(form));

            // Two words match only pages that hold both, so only veg.html.
            form.search("apple carrot");
            assertEquals(1, results.getModel().getSize());
            // The singular wording for a count of one.
            assertEquals("1 matching document was found:", resultText(form));
            // Selecting a result shows its page and selects its topic in the tree.
            results.setSelectedIndex(0);
            assertTrue(find(form, JEditorPane.class).getText().contains("Carrot and Apple"));
            assertEquals("Vegetables", tree.getSelectionPath().getLastPathComponent().toString());
        });
    }

    /** A link to a topic inside a collapsed branch shows that topic. */
    @Test(timeout = 30000)
    public void linkIntoCollapsedBranchShowsTheTopic() throws Exception {
        File indexFile = index();
        run(() -> {
            HelpForm form = new HelpForm("Garden help", indexFile);
            form.setVisible(true);
            JTree tree = find(form, JTree.class);
            // Row 0 is Getting Started; collapsing it hides Apple Pie's row.
            tree.collapseRow(0);
            JEditorPane page = find(form, JEditorPane.class);
            try {
                // An activated link to the page's file URL, as a click on a link in the page would
                // send.
                page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED,
                    new File(indexFile.getParentFile(), "pages/pie.html").toURI().toURL()));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            assertTrue(page.getText().contains("Bake one apple"));
            // The selection reaches the topic even though its branch was collapsed.
            assertEquals("Apple Pie", tree.getSelectionPath().getLastPathComponent().toString());
        });
    }

    /** Without an index the contents tree is empty and a search finds nothing. */
    @Test(timeout = 30000)
    public void noIndexGivesEmptyContents() throws Exception {
        run(() -> {
            // The form without arguments has no index.
            HelpForm form = new HelpForm();
            form.setVisible(true);
            assertEquals(0, find(form, JTree.class).getRowCount());
            form.search("food");
            assertEquals("0 matching documents were found:", resultText(form));
        });
    }

    /** HelpForm's own main opens the empty window. */
    @Test(timeout = 30000)
    public void mainOpensEmptyWindow() throws Exception {
        HelpForm.main(new String[0]);
        // Polls all frames until a HelpForm is showing, within 10 seconds.
        assertTrue(waitFor(10000, () -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof HelpForm && f.isShowing()) {
                    return true;
                }
            }
            return false;
        }));
    }
}
