package hwi.general.gui;

import static hwi.general.gui.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

/**
 * Containers whose children are arranged by dragging.
 */
public class SandBoxesTest {

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    private static JLabel label(String text) {
        JLabel l = new JLabel(text);
        l.setOpaque(true);
        return l;
    }

    /** A child dragged in a SandBox keeps its grab point under the mouse; Delete removes it. */
    @Test(timeout = 20000)
    public void sandBoxDragsChildAndDeleteRemovesIt() throws Exception {
        run(() -> {
            SandBox box = new SandBox();
            Component a = box.add(label("alpha"), 10, 10);
            show(box, 200, 200);
            // Grab (5,5) and drop (25,15) move a by (20,10), from (10,10) to (30,20).
            drag(a, 5, 5, 25, 15);
            assertEquals(new Point(30, 20), a.getLocation());
            // Once released, nothing is selected. Pressing selects a, and Delete below removes the
            // selected child.
            assertNull(box.getMobileComponent());
            mouse(a, MouseEvent.MOUSE_PRESSED, 1, 1);
            assertSame(a, box.getMobileComponent());
            box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            assertEquals(0, box.getComponentCount());
        });
    }

    /** A drop snaps to the row holding the child's vertical centre and packs to the near edge. */
    @Test(timeout = 20000)
    public void gridSandBoxSnapsDropToRowAndEdge() throws Exception {
        run(() -> {
            GridSandBox box = new GridSandBox();
            Component a = box.add(label("alpha"), 50, 20);
            Component b = box.add(label("beta"), 150, 60);
            show(box, 200, 100);
            // A drag of zero length still counts as a drop. a, at x=50, packs to the left edge and
            // moves to y=16, the row holding its centre. b, at x=150 in a 200 px box, packs to the
            // right edge.
            drag(a, 2, 2, 2, 2);
            assertEquals(new Point(0, 16), a.getLocation());
            assertEquals(new Point(200 - b.getWidth(), 60), b.getLocation());
        });
    }

    /** A GuidedSandBox child stays where it is dropped, snapping to an edge or a neighbour's side. */
    @Test(timeout = 20000)
    public void guidedSandBoxKeepsDropAndSnaps() throws Exception {
        run(() -> {
            GuidedSandBox box = new GuidedSandBox();
            show(box, 200, 200);
            Component a = box.add(label("alpha"), 100, 100);
            Component b = box.add(label("beta"), 40, 150);
            // Moved by (-40,-40), from (100,100) to (60,60); nothing is near enough to snap to.
            drag(a, 2, 2, 2 - 40, 2 - 40);
            box.validate();
            assertEquals(new Point(60, 60), a.getLocation());
            // x=60-57 = 3 is close to the left edge, so a snaps to 0.
            drag(a, 2, 2, 2 - 57, 2);
            // b goes from x=40-37 = 3, which snaps to 0. Its y becomes 150 + (63 + a's height -
            // 150) = a's bottom + 3, which snaps onto a's bottom.
            drag(b, 2, 2, 2 - 37, 2 + 60 + a.getHeight() - 150 + 3);
            box.validate();
            assertEquals(new Point(0, 60), a.getLocation());
            assertEquals(new Point(0, 60 + a.getHeight()), b.getLocation());
        });
    }

    /** A child added to a GuidedSandBox on screen shows where it was placed at once. */
    @Test(timeout = 20000)
    public void guidedSandBoxPlacesChildAddedWhileShown() throws Exception {
        run(() -> {
            GuidedSandBox box = new GuidedSandBox();
            show(box, 200, 200);
            // The returned child must already be at its place, with no validate in between.
            assertEquals(new Point(30, 40), box.add(label("alpha"), 30, 40).getLocation());
        });
    }

    /** Moving an unnamed child frees the unnamed child that was snapped to it, not another pair. */
    @Test(timeout = 20000)
    public void guidedSandBoxFreesDependentOfMovedUnnamedChild() throws Exception {
        run(() -> {
            GuidedSandBox box = new GuidedSandBox();
            Component a = box.add(label("alpha"), 20, 20);
            Component b = box.add(label("beta"), 100, 80);
            Component c = box.add(label("gamma"), 150, 150);
            show(box, 300, 200);
            // b is dropped with its left edge on a's right edge, then c with its left edge on b's
            // right edge.
            drag(b, 2, 2, 2 + a.getX() + a.getWidth() - b.getX(), 2);
            drag(c, 2, 2, 2 + b.getX() + b.getWidth() - c.getX(), 2);
            assertEquals(b.getX() + b.getWidth(), c.getX());
            Point before = c.getLocation();
            // Moving b 100 px to the right frees c, which was snapped to it. c stays where it was
            // instead of following.
            drag(b, 2, 2, 2 + 100, 2);
            box.validate();
            assertEquals(before, c.getLocation());
        });
    }

    /** Dragged flush to the right edge (gap 0, inclusive edges), a child stays flush when the box grows. */
    @Test(timeout = 20000)
    public void stickySandBoxKeepsEdgeGapsOnResize() throws Exception {
        // Created through get so the waitFor outside run can read it.
        StickySandBox box = get(() -> new StickySandBox());
        JLabel a = label("alpha");
        run(() -> {
            show(box, 200, 100);
            box.add(a, 10, 30);
            // From x=10, moving by 200 - width - 10 puts a's right edge exactly on 200, a gap of
            // 0.
            drag(a, 2, 2, 2 + 200 - a.getWidth() - 10, 2);
            assertEquals(200, a.getX() + a.getWidth());
            box.setSize(300, 120);
        });
        // The box re-lays out after the resize, so this is polled. The gap of 0 is kept, and y
        // keeps its 30.
        assertTrue(waitFor(5000, () -> a.getX() + a.getWidth() == 300));
        run(() -> assertEquals(30, a.getY()));
    }

    /** A StickySandBox child placed with add(c, x, y) is glued where it was placed, not at (0,0). */
    @Test(timeout = 20000)
    public void stickySandBoxGluesAddedChildWhereItIsPlaced() throws Exception {
        StickySandBox box = get(() -> new StickySandBox());
        JLabel a = label("alpha"), b = label("beta");
        run(() -> {
            show(box, 400, 300);
            box.add(a, 30, 40);
            box.add(b, 200, 120);
            box.setSize(420, 320);
        });
        // Waits until the new width has taken effect, then checks that a has not moved from where
        // add placed it.
        assertTrue(waitFor(5000, () -> box.getWidth() == 420));
        run(() -> assertEquals(new Point(30, 40), a.getLocation()));
    }

    /** A StickySandBox label whose text changes before the box is shown is resized to the text. */
    @Test(timeout = 20000)
    public void stickySandBoxSizesLabelBeforeShown() throws Exception {
        run(() -> {
            StickySandBox box = new StickySandBox();
            JLabel a = label("a");
            box.add(a, 10, 10);
            a.setText("a much longer text");
            // The label must take the new text's width at once, before the box is ever shown.
            assertEquals(a.getFontMetrics(a.getFont()).stringWidth("a much longer text"), a.getWidth());
        });
    }

    /** A child of a locked StickySandBox stays put when pressed and dragged. */
    @Test(timeout = 20000)
    public void stickySandBoxLockedIgnoresDrag() throws Exception {
        run(() -> {
            StickySandBox box = new StickySandBox();
            JLabel a = label("alpha");
            box.add(a, 30, 40);
            show(box, 200, 100);
            box.setLocked(true);
            // A drag of (20,10) on a locked box leaves a at (30,40).
            drag(a, 2, 2, 22, 12);
            assertEquals(new Point(30, 40), a.getLocation());
        });
    }

    /** A StickySandBox child dropped against another child's side keeps touching it. */
    @Test(timeout = 20000)
    public void stickySandBoxGluesToNeighbourExactly() throws Exception {
        run(() -> {
            StickySandBox box = new StickySandBox();
            show(box, 300, 200);
            JLabel a = label("alpha alpha"), b = label("be");
            box.add(a, 150, 50);
            box.add(b, 20, 120);
            // The offset cancels b's start x of 20, so the drop puts b's right edge exactly on a's
            // left edge. It must stay touching, with no gap and no overlap.
            drag(b, 2, 2, 2 + a.getX() - b.getWidth() - 20, 2);
            assertEquals(a.getX(), b.getX() + b.getWidth());
        });
    }

    /** SuperSandBox's guides follow a dropped child's edges. */
    @Test(timeout = 20000)
    public void superSandBoxGuidesFollowDrop() throws Exception {
        run(() -> {
            SuperSandBox box = new SuperSandBox();
            Component a = box.add(label("alpha"), 10, 10);
            show(box, 200, 200);
            // A drag of (30,20) moves a from (10,10) to (40,30). The guide follows to x=40 and
            // none is left at the old x=10; y=150 lies below the label.
            drag(a, 2, 2, 32, 22);
            assertEquals(new Point(40, 30), a.getLocation());
            java.awt.image.BufferedImage img = paint(box);
            assertEquals(java.awt.Color.CYAN.getRGB(), img.getRGB(40, 150));
            assertNotEquals(java.awt.Color.CYAN.getRGB(), img.getRGB(10, 150));
        });
    }

    /** DragLabel and ManualArrangementPanel move a child by the mouse's screen movement. */
    @Test(timeout = 20000)
    public void dragLabelAndManualPanelMoveByMouseDelta() throws Exception {
        run(() -> {
            JPanel host = new JPanel(null);
            DragLabel d = new DragLabel("drag");
            host.add(d);
            d.setBounds(10, 10, 40, 15);
            ManualArrangementPanel m = new ManualArrangementPanel();
            JLabel c = (JLabel) m.add(label("manual"));
            c.setBounds(20, 20, 50, 15);
            host.add(m);
            m.setBounds(100, 0, 100, 100);
            show(host, 200, 100);
            // d moves by (10,5), from (10,10) to (20,15). c moves by (-2,10), from (20,20) to
            // (18,30).
            drag(d, 3, 3, 13, 8);
            assertEquals(new Point(20, 15), d.getLocation());
            drag(c, 3, 3, 1, 13);
            assertEquals(new Point(18, 30), c.getLocation());
        });
    }

    /** Pressing a FlowStacker child takes it out; releasing before the first child puts it first. */
    @Test(timeout = 20000)
    public void flowStackerMovesPressedChildToDropSlot() throws Exception {
        run(() -> {
            FlowStacker s = new FlowStacker();
            for (String t : new String[] {"A", "B", "C"}) {
                s.add(new JLabel(t));
            }
            show(s, 200, 30);
            s.validate();
            Component c = s.getComponent(2);
            // The drag runs on the stacker itself, from inside C to (1,5), before A. The child
            // count stays 3, and C becomes first with A after it.
            drag(s, c.getX() + 2, c.getY() + 2, 1, 5);
            assertEquals(3, s.getComponentCount());
            assertSame(c, s.getComponent(0));
            assertEquals("A", ((JLabel) s.getComponent(1)).getText());
        });
    }
}
