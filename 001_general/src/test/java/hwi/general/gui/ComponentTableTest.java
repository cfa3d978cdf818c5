/*
 * Checks ComponentTable, which places components in a grid of cells with absolute bounds. The
 * tests cover cell sizes, 64 by 64 unless set, and cell numbers that start at 1 and run along
 * rows. They also cover flow filling that may grow the grid by a row or a column, gaps closing
 * when a cell is cleared, rows and columns locked against resizing, and the visibility of
 * displaced components.
 */
package hwi.general.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ComponentTableTest {

    @Test(timeout = 20000)
    public void cellsStayWhereTheTablePutsThemWhenShown() throws Exception {
        final JFrame f = new JFrame();
        final ComponentTable t = new ComponentTable();
        final JLabel[] cells = {new JLabel("a"), new JLabel("b"), new JLabel("c")};
        SwingUtilities.invokeAndWait(() -> {
            // Two columns by two rows; setColumnWidth takes an index from 0, so index 1 makes the
            // second column 100 wide.
            t.setDimensions(2, 2);
            t.setColumnWidth(1, 100);
            for (int c = 0; c < cells.length; c++) {
                // Cell 3 is the first cell of the second row, at y 64.
                t.setItemAt(c + 1, cells[c]);
            }
            f.add(t);
            f.pack();
            f.setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                // After the frame has laid out and shown the table, each cell must keep the bounds
                // the table gave it.
                f.validate();
                assertEquals(new Rectangle(0, 0, 64, 64), cells[0].getBounds());
                assertEquals(new Rectangle(64, 0, 100, 64), cells[1].getBounds());
                assertEquals(new Rectangle(0, 64, 64, 64), cells[2].getBounds());
            });
        } finally {
            // Disposed in finally so a failed assertion does not leave the window open.
            SwingUtilities.invokeAndWait(f::dispose);
        }
    }

    @Test
    public void flowFillsSlotsAndGrowsWhileLockedLinesKeepTheirSize() {
        JLabel[] l = {new JLabel("a"), new JLabel("b"), new JLabel("c"), new JLabel("d"),
            new JLabel("e"), new JLabel("f"), new JLabel("g")};
        ComponentTable t = new ComponentTable();
        // Two columns and one row: two slots.
        t.setDimensions(2, 1);
        assertTrue(t.setLastItem(l[0], false) && t.setLastItem(l[1], false));
        assertFalse(t.setLastItem(l[2], false));    // full and no expand: refused
        assertTrue(t.setLastItem(l[2], true));      // row flow grows by a row
        assertEquals(4, t.getCellCount());
        // The grid is now two by two, and the third item lands in column 1 of the new row.
        assertEquals(new Rectangle(0, 64, 64, 64), l[2].getBounds());
        t.setItemAt(1, null);                       // the gap closes up: b, c move forward
        // getItemAt takes column then row, from 1: c now sits in cell 2 and cell 3 is empty.
        assertEquals(l[2], t.getItemAt(2, 1));
        assertNull(t.getItemAt(1, 2));
        // These take indexes from 0, so column 1 and row 2 are locked.
        t.setColumnResizable(0, false);
        t.setRowResizable(1, false);
        t.resizeAll(30, 20);                        // skips column 1 and row 2
        t.setColumnWidth(0, 99);                    // locked: ignored
        // Column 2 is now 30 wide and row 1 is 20 high, while column 1 and row 2 keep 64, giving
        // 64 + 30 by 20 + 64.
        assertEquals(new Rectangle(64, 0, 30, 20), l[2].getBounds());
        assertEquals(new Dimension(94, 84), t.getSize());

        ComponentTable v = new ComponentTable();    // column flow grows by a column
        // One column of three rows, filled downward, so growth adds a column.
        v.setFlowsVertical(true);
        v.setDimensions(1, 3);
        for (int i = 3; i < l.length; i++) {
            assertTrue(v.setLastItem(l[i], true));
        }
        assertEquals(2, v.numCols());               // d e f down column 1, g tops column 2
        assertEquals(new Rectangle(0, 64, 64, 64), l[4].getBounds());
        assertEquals(new Rectangle(0, 128, 64, 64), l[5].getBounds());
        assertEquals(new Rectangle(64, 0, 64, 64), l[6].getBounds());
    }

    @Test
    public void placedComponentShowsAgainAfterBeingDisplaced() {
        JLabel a = new JLabel("a");
        ComponentTable t = new ComponentTable();
        t.setDimensions(2, 1);
        t.setItemAt(1, a);
        t.setItemAt(1, a);                          // into the cell it already holds
        // Setting a cell to the component it already holds must not leave it hidden.
        assertTrue(a.isVisible());
        t.setItemAt(1, new JLabel("b"));            // a is displaced and hidden
        t.setItemAt(2, a);                          // and placed again
        assertTrue(a.isVisible());
    }
}
