/*
 * Checks that Bound reads a component's bounds with inclusive right and bottom edges, and returns
 * its centre as a new Point each call.
 */
package hwi.general.design;

import static org.junit.Assert.*;

import java.awt.Point;

import javax.swing.JLabel;

import org.junit.Test;

public class BoundTest {

    /** Right and bottom are the last column and row, as StickySandBox's edge gaps assume. */
    @Test
    public void edgesAreInclusiveAndCentreIsANewPoint() {
        JLabel c = new JLabel();
        c.setBounds(160, 30, 40, 16);
        Bound b = new Bound(c);
        assertEquals(160, b.getLeft());
        assertEquals(30, b.getTop());
        // 160 + 40 - 1 and 30 + 16 - 1: the last column and row inside the component, not one past
        // them.
        assertEquals(199, b.getRight());
        assertEquals(45, b.getBottom());
        assertEquals(40, b.getWidth());
        assertEquals(16, b.getHeight());
        Point p = b.getCtrLocation();
        // The centre is the left plus half the width, 160 + 20, and the top plus half the height,
        // 30 + 8.
        assertEquals(new Point(180, 38), p);
        // Moving the returned point must leave the bound's own centre unchanged.
        p.x = 0;
        assertEquals(180, b.getCtrLocation().x);
    }
}
