/*
 * Builds a small NodeLink tree in code and checks its bracketed text form both ways: tags for
 * nodes, [name='value'] for fields, and an empty tag pair for a node with no content. The first
 * test then searches a parsed copy by exact path, plain path, name and field data, and shows it as
 * a Swing TreeModel. The second test clones the tree, edits the original in place, and checks
 * parents, child order and indices after each edit. The final check shows that the clone does not
 * change when the original does.
 */
package hwi.general.nodestructure;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.swing.tree.TreeModel;

import org.junit.Test;

public class NodeTreeTest {

    private static final String TEXT = "<plate>[name='A'][wells='2']"
            + "<well>[no='1'][score='90']</well>"
            + "<well>[no='2'][score='']<drop>[size='3']</drop></well>"
            + "<note></note></plate>";

    private static NodeTree buildPlate() {
        NodeLink plate = new NodeLink("plate");
        plate.createNewField("name", "A");
        plate.createNewField("wells", "2");
        NodeLink w1 = plate.createNewChild("well");
        w1.createNewField("no", "1");
        w1.createNewField("score", "90");
        NodeLink w2 = new NodeLink("well", plate);
        w2.createNewField("no", "2");
        // A null field value is written as score='' and reads back as "", as the later
        // getFieldData check shows.
        w2.createNewField("score", null);
        // The two-argument constructor attaches the new node to the given parent, like
        // createNewChild does.
        new NodeLink("drop", w2).setFieldForSure("size", "3");
        plate.createNewChild("note");
        return new NodeTree(plate);
    }

    /** A tree built in code, written as text, read back, searched and shown in a JTree. */
    @Test
    public void textRoundTripAndSearches() {
        NodeTree tree = buildPlate();
        assertEquals(TEXT, tree.toString());
        NodeTree back = new NodeTree();
        back.fromString(tree.toString());
        assertEquals(TEXT, back.toString());

        // In exact paths the root carries [-1] and each child carries its index among same-named
        // siblings, so well[1] is the second well.
        NodeLink w2 = back.searchByExactPath("/plate[-1]/well[1]");
        assertEquals("2", w2.getFieldData("no"));
        assertEquals("", w2.getFieldData("score"));
        // exactPath keeps the indices and stringPath drops them.
        assertEquals("/plate[-1]/well[1]/drop[0]", w2.getChildByIndex(0).exactPath());
        assertEquals("/plate/well/drop", w2.getChildByIndex(0).stringPath());
        assertEquals(2, back.searchByPath("/plate/well").size());
        assertEquals(2, back.searchByName("well").size());
        assertEquals(Arrays.asList(w2), back.searchByData("no", "2"));
        assertEquals(1, back.searchByData(w2, "size", "3").size());
        // There is no third well, so this returns null rather than throwing.
        assertNull(back.searchByExactPath("/plate[-1]/well[2]"));
        // The five nodes are plate, both wells, drop and note.
        assertEquals(5, back.enumerate(null).size());

        // Each node is labelled with its name and, where it has one, its "no" field; plate has no
        // "no" field, so it shows only its name.
        TreeModel model = back.toJTreeModel("no");
        assertEquals("plate", model.getRoot().toString());
        assertEquals("well: 2", model.getChild(model.getRoot(), 1).toString());
    }

    @Test
    public void structureEditsKeepParentsAndOrder() {
        NodeTree tree = buildPlate();
        NodeLink plate = tree.getRoot();
        NodeLink w1 = plate.getChildByIndex(0), w2 = plate.getChildByIndex(1), note = plate.getChildByIndex(2);

        // The clone has no parent and fresh child objects; the last line of this test shows that
        // later edits leave it unchanged.
        NodeLink copy = plate.clone();
        assertEquals(TEXT, copy.toString());
        assertNull(copy.getParent());
        assertNotSame(w1, copy.getChildByIndex(0));

        // Order becomes w1, note, w2, so w2 moves to index 2; moving w1 down then gives note, w1,
        // w2.
        note.moveUpInOrder();
        assertEquals(2, w2.getIndex());
        w1.moveDownInOrder();
        assertArrayEquals(new NodeLink[] { note, w1, w2 }, plate.getChildren());
        // w1 is still the first "well" among its siblings, even though it now sits at index 1.
        assertEquals(0, w1.getIndexByName());
        // A field named "no" already exists, so addField refuses the duplicate.
        assertFalse(w1.addField(new NodeField("no", "9")));
        assertEquals(1, plate.getChildCountByData("no", "2"));

        // After the reorder w1 is still well[0], so the new drop goes under w1.
        tree.addNodeByExactPath(new NodeLink("drop"), "/plate[-1]/well[0]");
        assertEquals(1, w1.getChildCountByName("drop"));
        tree.removeNode(w2);
        assertNull(w2.getParent());
        assertEquals(2, plate.getChildCount());
        NodeLink other = new NodeLink("other");
        // The replacement takes note's index, 0, and plate as its parent.
        assertTrue(tree.replaceNode(note, other));
        assertSame(plate, other.getParent());
        assertSame(other, plate.getChildByIndex(0));

        NodeLink moved = w1;
        // Clearing the parent from the child's side also removes it from plate's children.
        moved.setParent(null);
        assertFalse(plate.hasChild(moved));
        assertEquals("<plate>[name='A'][wells='2']<other></other></plate>", tree.toString());
        assertEquals(TEXT, copy.toString());
    }
}
