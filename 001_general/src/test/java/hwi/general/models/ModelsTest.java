/*
 * Checks that an XTreeModel over TypedTreeNode objects reports each appendChildTo to its
 * listeners, gives a JTree the rows it expects, and finds nodes by their text. Each node is built
 * from a text, a data object and a type, and the last checks read the data object and type back
 * from a node that findNode returned.
 */
package hwi.general.models;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

public class ModelsTest {

    /** A typed tree shown in a JTree, grown through the model, searched by text. */
    @Test
    public void typedTreeInModel() {
        TypedTreeNode root = new TypedTreeNode("Help", "index.xml", "path");
        XTreeModel model = new XTreeModel(root);
        JTree tree = new JTree(model);
        tree.setRootVisible(true);
        // Holds the child indices of each insertion event, one array per appendChildTo call, in
        // call order.
        final List<int[]> inserted = new ArrayList<int[]>();
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e) { inserted.add(e.getChildIndices()); }
            public void treeNodesChanged(TreeModelEvent e) { }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) { }
        });
        TypedTreeNode intro = new TypedTreeNode("Intro", "<p>intro</p>", "intro.html");
        TypedTreeNode usage = new TypedTreeNode("Usage", "<p>usage</p>", "usage.html");
        TypedTreeNode deep = new TypedTreeNode("Usage", "deeper", "deep.html");
        model.appendChildTo(root, intro);
        model.appendChildTo(intro, deep);
        model.appendChildTo(root, usage);
        assertEquals(3, inserted.size());
        // The third append puts usage under root after intro, so its index is 1.
        assertArrayEquals(new int[] { 1 }, inserted.get(2));
        tree.expandRow(0);
        tree.expandRow(1);
        // Expanding row 0 (root) and then row 1 (intro) shows root, intro, deep and usage.
        assertEquals(4, tree.getRowCount());

        // depth first, parent before its children: the nested "Usage" comes first
        assertSame(deep, model.findNode("Usage", null));
        // With usage as the second argument the result is usage, not the earlier deep.
        assertSame(usage, model.findNode("Usage", usage));
        assertSame(root, model.findNode("Help", null));
        assertNull(model.findNode("Missing", intro));
        TypedTreeNode found = (TypedTreeNode) model.findNode("Intro", null);
        // getType returns the third constructor argument and getDataObject the second.
        assertEquals("intro.html", found.getType());
        assertEquals("<p>intro</p>", found.getDataObject());
    }
}
