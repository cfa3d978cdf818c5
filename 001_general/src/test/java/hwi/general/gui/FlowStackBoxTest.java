/*
 * Shows a FlowStackBox of three labels in a frame and sends mouse events to one child on the event
 * thread, then reads the children's text in component order. A press and release in place must
 * keep the order A B C. A drag of A to past C's right edge must move A to the end and leave part
 * of the box dirty, showing a repaint was asked for during the drag.
 */
package hwi.general.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FlowStackBoxTest {

    @Test(timeout = 20000)
    public void aClickWithoutDragKeepsTheOrder() throws Exception {
        final JFrame f = new JFrame();
        final FlowStackBox box = new FlowStackBox();
        final JLabel a = new JLabel("A"), b = new JLabel("B"), c = new JLabel("C");
        SwingUtilities.invokeAndWait(() -> {
            box.add(a);
            box.add(b);
            box.add(c);
            f.add(box);
            f.pack();
            f.setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Press with BUTTON1_DOWN_MASK and release without it, sent straight to c with no
                // drag in between.
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                            id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                            2, 2, 1, false, MouseEvent.BUTTON1));
                }
                // The children's text joined in component order; ABC is the order they were added
                // in.
                String order = "";
                for (Component k : box.getComponents()) {
                    order += ((JLabel) k).getText();
                }
                assertEquals("ABC", order);
            });
        } finally {
            SwingUtilities.invokeAndWait(f::dispose);
        }
    }

    /**
     * Dragging A past C drops it after C; the drag asks for a repaint to show the marker. The
     * children are added by index, so only the box's own drag listener handles them.
     */
    @Test(timeout = 20000)
    public void aDragPastTheLastChildMovesItThereAndRepaints() throws Exception {
        final JFrame f = new JFrame();
        final FlowStackBox box = new FlowStackBox();
        final JLabel a = new JLabel("A"), b = new JLabel("B"), c = new JLabel("C");
        SwingUtilities.invokeAndWait(() -> {
            box.add(a, -1);
            box.add(b, -1);
            box.add(c, -1);
            f.add(box);
            f.pack();
            f.setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Validated first so the labels have real positions from which to work out the
                // drag.
                box.validate();
                // A distance in a's own coordinates that, from a's left edge, reaches 5 pixels
                // past c's right edge.
                int x = c.getX() + c.getWidth() + 5 - a.getX();
                SwingTestSupport.mouse(a, MouseEvent.MOUSE_PRESSED, 2, 2);
                // Clears any pending dirty region, so the next check sees only what the drag asks
                // for.
                RepaintManager.currentManager(box).markCompletelyClean(box);
                SwingTestSupport.mouse(a, MouseEvent.MOUSE_DRAGGED, x, 2);
                // The drag must leave part of the box dirty.
                assertFalse(RepaintManager.currentManager(box).getDirtyRegion(box).isEmpty());
                SwingTestSupport.mouse(a, MouseEvent.MOUSE_RELEASED, x, 2);
                String order = "";
                for (Component k : box.getComponents()) {
                    order += ((JLabel) k).getText();
                }
                // A, dropped past the last child, now comes after C.
                assertEquals("BCA", order);
            });
        } finally {
            // Disposed in finally so a failed assertion does not leave the window open.
            SwingUtilities.invokeAndWait(f::dispose);
        }
    }
}
