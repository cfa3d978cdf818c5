/*
 * Checks the static helpers in this package and in CompManip. The first test places, sizes,
 * centers and finds Swing components inside a frame, on the event thread. The other tests find a
 * file by name under a temporary folder, sort string arrays with their positions, and search
 * sorted and unsorted arrays. Sort results are checked against fixed expected orders, against a
 * second sort method on seeded random input, and against StringHelper.smartCompareStrings.
 */
package hwi.general.routines;

import static org.junit.Assert.*;

import hwi.general.data.StringHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RoutinesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Components placed, sized and found in a shown frame, as the GUI classes do. */
    @Test(timeout = 30000)
    public void compManipInFrame() throws Exception {
        // invokeAndWait runs the Swing work on the event thread, and a failed assertion inside it
        // is rethrown to the test, wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("CompManip");
                try {
                    JLabel label = new JLabel("A label sized before it is shown");
                    // The label is sized before it has any parent or window; the check only needs
                    // the width to cover the text width from its own font metrics.
                    CompManip.autoSizeJLabel(label);
                    int textWidth = label.getFontMetrics(label.getFont()).stringWidth(label.getText());
                    assertTrue(label.getWidth() >= textWidth && label.getHeight() > 0);

                    // A null layout stops any layout manager from moving the label after
                    // centerInContainer places it.
                    JPanel inner = new JPanel(null);
                    inner.add(label);
                    // FlowLayout with zero gaps lays out inner at its preferred size, so the check
                    // after pack shows that the 400 x 100 size holds through layout.
                    JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    holder.add(inner);
                    frame.getContentPane().add(holder);
                    CompManip.resizeDefinite(inner, new Dimension(400, 100));
                    assertEquals(new Dimension(400, 100), inner.getSize());
                    frame.pack();
                    assertEquals(new Dimension(400, 100), inner.getSize());
                    CompManip.centerInContainer(label, inner);
                    // For example, a label 180 wide and 16 high lands at ((400 - 180) / 2, (100 -
                    // 16) / 2) = (110, 42).
                    assertEquals(new Point((400 - label.getWidth()) / 2, (100 - label.getHeight()) / 2), label.getLocation());

                    List<Component> all = CompManip.getDescendentComponents(frame.getContentPane());
                    assertTrue(all.containsAll(Arrays.asList(holder, inner, label)));

                    // a frame with no window yet: once it has one, the X server's report of its
                    // first placement may still arrive after setLocation
                    JFrame plain = new JFrame();
                    plain.setSize(300, 200);
                    // On a 1920 x 1080 screen the 300 x 200 frame is expected at (810, 440).
                    CompManip.centerInScreen(plain);
                    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                    assertEquals(new Point((screen.width - 300) / 2, (screen.height - 200) / 2), plain.getLocation());
                    // The frame must be showing before getLocationOnScreen, and so
                    // getPointOnScreen, can work.
                    frame.setVisible(true);
                    Point p = new Point(3, 4);
                    Point onScreen = CompManip.getPointOnScreen(label, p);
                    Point expected = label.getLocationOnScreen();
                    expected.translate(3, 4);
                    assertEquals(expected, onScreen);
                    // The point passed in keeps its value; the result is a separate point.
                    assertEquals(new Point(3, 4), p);
                    assertEquals(expected.x, CompManip.getXOnScreen(label, 3));
                    assertEquals(expected.y, CompManip.getYOnScreen(label, 4));
                } finally {
                    // Disposing in finally frees the frame even when an assertion fails.
                    frame.dispose();
                }
            }
        });
    }

    /** Find a file by name below a folder whose path has a space. */
    @Test
    public void fileSearch() throws Exception {
        // The space makes the folder's URL carry an escaped path, and the returned URL must still
        // end in the plain "/a b/" form.
        File root = tmp.newFolder("a b");
        File deep = new File(root, "c/d");
        deep.mkdirs();
        new File(root, "c/other.txt").createNewFile();
        new File(deep, "Target.TXT").createNewFile();
        // The name matches regardless of case: "target.txt" finds Target.TXT two levels down.
        URL found = FileSearch.findFirstFile("target.txt", root.toURI().toURL());
        assertTrue(found.getPath(), found.getPath().endsWith("/a b/c/d/Target.TXT"));
        assertNull(FileSearch.findFirstFile("none.txt", root.toURI().toURL()));
        // Folder names match too; "C" finds the folder c, and its path ends with a slash.
        assertTrue(FileSearch.findFirstFile("C", root.toURI().toURL()).getPath().endsWith("/a b/c/"));
    }

    /** Names sorted in smart order with their positions, then searched. */
    @Test
    public void sortThenSearch() {
        String[] names = { "img10", "img9", "b", "img1", "A10", "a2" };
        // The KeepOriginal variant leaves names unsorted and returns, for each sorted slot, the
        // original index: slot 0 holds "A10", from index 4.
        int[] pos = Sort.associatedQuickSortKeepOriginal(new int[] { 0, 1, 2, 3, 4, 5 }, names, false);
        assertArrayEquals(new int[] { 4, 5, 2, 3, 1, 0 }, pos);
        assertEquals("img10", names[0]);
        String[] sorted = names.clone();
        // The positions passed in are all zeros and are not checked; only the sorted strings are.
        Sort.associatedInsertSort(new int[6], sorted, false);
        assertArrayEquals(new String[] { "A10", "a2", "b", "img1", "img9", "img10" }, sorted);

        // Ignoring case, "IMG9" matches "img9" at index 4.
        assertEquals(4, Search.linearSearch(sorted, "IMG9", true));
        assertArrayEquals(new int[] { 3, 4, 5 }, Search.linearStartMatch(sorted, "img", false));
        // "A10" at 0 and "img10" at 5 both end in "10".
        assertArrayEquals(new int[] { 0, 5 }, Search.linearEndMatch(sorted, "10", false));
    }

    @Test
    public void associatedSortsAgreeBothWays() {
        // A fixed seed makes each run produce the same 30 lists.
        Random r = new Random(7);
        for (int round = 0; round < 30; round++) {
            ArrayList<String> list = new ArrayList<String>();
            while (list.size() < 12) {
                // Items look like "a17" or "b4x9"; the contains check keeps all twelve distinct,
                // so no tie can let the two sorts differ.
                String s = "" + "ab".charAt(r.nextInt(2)) + r.nextInt(30) + (r.nextBoolean() ? "x" + r.nextInt(12) : "");
                if (!list.contains(s)) list.add(s);
            }
            String[] elems = list.toArray(new String[0]);
            for (boolean desc : new boolean[] { false, true }) {
                int[] start = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
                String[] q = elems.clone(), i = elems.clone();
                int[] qp = Sort.associatedQuickSort(start.clone(), q, desc);
                int[] ip = Sort.associatedInsertSort(start.clone(), i, desc);
                assertArrayEquals(Arrays.toString(elems), i, q);
                assertArrayEquals(qp, ip);
                for (int k = 0; k < q.length; k++) {
                    // Each position points back to where its string started in elems.
                    assertEquals(elems[qp[k]], q[k]);
                    if (k > 0) assertTrue(StringHelper.smartCompareStrings(q[k - 1], desc ? ">" : "<", q[k]));
                }
            }
        }
        String[] dup = { "b", "a", "b", "a" };
        // Descending with duplicates keeps equal items in original order: the b's from 0 and 2,
        // then the a's from 1 and 3.
        assertArrayEquals(new int[] { 0, 2, 1, 3 }, Sort.associatedInsertSortKeepOriginal(new int[] { 0, 1, 2, 3 }, dup, true));
        assertArrayEquals(new String[] { "b", "a", "b", "a" }, dup);
    }

    @Test
    public void nullSafeSortPutsNullsAtTheChosenEnd() {
        List<String> list = new ArrayList<String>(Arrays.asList("b", null, "a", null));
        // true puts the nulls first and false puts them last; the non-null items are ascending
        // both times.
        Sort.nullSafeCollectionSort(list, true);
        assertEquals(Arrays.asList(null, null, "a", "b"), list);
        Sort.nullSafeCollectionSort(list, false);
        assertEquals(Arrays.asList("a", "b", null, null), list);
    }

    @Test
    public void searchResults() {
        String[] list = { "Apple", "banana", "Banana", "cherry", "date" };
        assertEquals(1, Search.linearSearch(list, "BANANA", true));
        // Matching with case finds no "BANANA", so the result is -1.
        assertEquals(-1, Search.linearSearch(list, "BANANA", false));
        assertEquals(-1, Search.binarySearch(new String[0], "a", false));
        String[] lower = { "apple", "banana", "banana", "banana", "cherry" };
        assertArrayEquals(new int[] { 1, 2, 3 }, Search.binaryList(lower, "banana", false));
        assertArrayEquals(new int[] { 1, 2, 3 }, Search.linearList(lower, "banana", false));
        // No match gives null, not an empty array.
        assertNull(Search.binaryList(lower, "fig", false));
        assertNull(Search.linearList(lower, "fig", false));
        String[] ci = { "Apple", "apricot", "Banana", "banana", "BAND", "cherry" };
        assertArrayEquals(new int[] { 2, 3, 4 }, Search.binaryStartMatch(ci, "ban", true));
        assertArrayEquals(new int[] { 2, 3, 4 }, Search.linearStartMatch(ci, "ban", true));
        assertArrayEquals(new int[] { 0, 1 }, Search.binaryStartMatch(ci, "AP", true));
        // The AP case shows that prefixes match regardless of case, while "zz" matches nothing and
        // gives null.
        assertNull(Search.binaryStartMatch(ci, "zz", true));
        assertArrayEquals(new int[] { 2, 3 }, Search.linearEndMatch(ci, "ANA", true));
        // A suffix longer than every item gives null.
        assertNull(Search.linearEndMatch(ci, "longer than all", false));
    }
}
