/*
 * Builds each layout component inside a shown window with SwingTestSupport, drives it with
 * synthetic mouse events through mouse, and checks sizes, positions, scroll values or listener
 * counts on the event thread. It covers FreeSplitter, PanningPane, LockableDesk, BorderControl
 * with BorderPopoutManager, CenteringPanel, TestFrame and ScreenTestFrame. tearDown calls
 * disposeAll after every test.
 */
package hwi.general.gui;

import static hwi.general.gui.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BoxLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.After;
import org.junit.Test;

/**
 * Layout panels and frames.
 */
public class LayoutPanelsTest {

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    /**
     * Sets only the preferred size; the panel's real size comes from whatever lays it out.
     */
    private static JPanel panel(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        return p;
    }

    /** Dragging a FreeSplitter by 20 px widens the pane before it and narrows the one after. */
    @Test(timeout = 20000)
    public void freeSplitterDragMovesSpaceBetweenPanes() throws Exception {
        run(() -> {
            JPanel row = new JPanel();
            // A horizontal BoxLayout puts left, splitter and right side by side in the order they
            // are added.
            row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
            JPanel left = panel(150, 100), right = panel(150, 100);
            FreeSplitter split = new FreeSplitter();
            // The splitter is given the two panes it moves space between.
            split.setComponent1(left);
            split.setComponent2(right);
            row.add(left);
            row.add(split);
            row.add(right);
            show(row, 600, 100);
            row.validate();
            // Widths after layout and before the drag, as the baseline for the 20 pixel change.
            int l = left.getWidth(), r = right.getWidth();
            // Press at x 4 and drag to x 24: a move of 20 pixels to the right.
            mouse(split, MouseEvent.MOUSE_PRESSED, 4, 30);
            mouse(split, MouseEvent.MOUSE_DRAGGED, 24, 30);
            mouse(split, MouseEvent.MOUSE_RELEASED, 24, 30);
            assertEquals(l + 20, left.getWidth());
            assertEquals(r - 20, right.getWidth());
        });
    }

    /** Dragging a PanningPane's view by the hand scrolls it the other way. */
    @Test(timeout = 20000)
    public void panningPaneDragScrollsView() throws Exception {
        run(() -> {
            PanningPane pane = new PanningPane();
            pane.setViewportView(panel(400, 400));
            show(pane, 150, 150);
            pane.validate();
            // The hand moves from (60, 60) to (40, 30), 20 left and 30 up, so the view scrolls 20
            // right and 30 down from the origin.
            mouse(pane, MouseEvent.MOUSE_PRESSED, 60, 60);
            mouse(pane, MouseEvent.MOUSE_DRAGGED, 40, 30);
            assertEquals(20, pane.getHorizontalScrollBar().getValue());
            assertEquals(30, pane.getVerticalScrollBar().getValue());
            mouse(pane, MouseEvent.MOUSE_RELEASED, 40, 30);
            // a view with mouse listeners of its own gets the events, and still pans
            JPanel view = panel(400, 400);
            // A mouse listener, even one that does nothing, makes the view itself receive the
            // events instead of the pane.
            view.addMouseListener(new MouseAdapter() {});
            pane.setViewportView(view);
            pane.validate();
            // Events now go to the view, in the view's coordinates, with the same movement as
            // before.
            mouse(view, MouseEvent.MOUSE_PRESSED, 60, 60);
            mouse(view, MouseEvent.MOUSE_DRAGGED, 40, 30);
            assertEquals(20, pane.getHorizontalScrollBar().getValue());
            assertEquals(30, pane.getVerticalScrollBar().getValue());
            mouse(view, MouseEvent.MOUSE_RELEASED, 40, 30);
        });
    }

    /** Locking a LockableDesk fixes its frames (no resize, title bar not draggable); unlocking frees them. */
    @Test(timeout = 20000)
    public void lockableDeskLocksAndFreesFrames() throws Exception {
        run(() -> {
            LockableDesk desk = new LockableDesk();
            // A resizable frame; its title bar is the north pane of the basic UI.
            JInternalFrame f = new JInternalFrame("one", true);
            f.setBounds(10, 10, 120, 80);
            f.setVisible(true);
            desk.add(f);
            show(desk, 300, 200);
            Component north = ((BasicInternalFrameUI) f.getUI()).getNorthPane();
            // The count before locking, to compare with after unlocking.
            int listeners = north.getMouseMotionListeners().length;
            assertTrue(listeners > 0);
            desk.fixFramesArray();
            desk.setPanelsLocked(true);
            assertFalse(f.isResizable());
            // Locking takes every mouse motion listener off the title bar, so it can no longer be
            // dragged.
            assertEquals(0, north.getMouseMotionListeners().length);
            desk.setPanelsLocked(false);
            assertTrue(f.isResizable());
            // Unlocking puts back as many listeners as there were before.
            assertEquals(listeners, north.getMouseMotionListeners().length);
        });
    }

    /** BorderControl passes a click on an edge to its own listeners; BorderPopoutManager hides and restores edges. */
    @Test(timeout = 20000)
    public void borderControlClicksAndPopoutEdges() throws Exception {
        run(() -> {
            BorderControl bc = new BorderControl();
            AtomicInteger clicks = new AtomicInteger();
            bc.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    clicks.incrementAndGet();
                }
            });
            show(bc, 70, 60);
            BorderLayout layout = (BorderLayout) bc.getLayout();
            // The north edge is a child placed by the BorderControl's BorderLayout; a click on it
            // must reach listeners added to the BorderControl itself.
            Component north = layout.getLayoutComponent(BorderLayout.NORTH);
            mouse(north, MouseEvent.MOUSE_CLICKED, 3, 3);
            assertEquals(1, clicks.get());

            BorderPopoutManager pm = new BorderPopoutManager(layout);
            pm.showNorth(false);
            // Hiding the edge removes it from the layout as well as making it invisible.
            assertNull(layout.getLayoutComponent(BorderLayout.NORTH));
            assertFalse(north.isVisible());
            pm.showNorth(true);
            // Showing it again puts back the very same component.
            assertSame(north, layout.getLayoutComponent(BorderLayout.NORTH));
            assertTrue(north.isVisible());
        });
    }

    /** A CenteringPanel centres its child and re-centres it when the panel is resized. */
    @Test(timeout = 20000)
    public void centeringPanelKeepsChildCentred() throws Exception {
        CenteringPanel cp = get(() -> new CenteringPanel());
        JPanel child = panel(40, 20);
        run(() -> {
            show(cp, 200, 100);
            child.setSize(40, 20);
            cp.add(child);
            // The child of 40x20 in 200x100: (200 - 40) / 2 = 80 and (100 - 20) / 2 = 40.
            assertEquals(80, child.getX());
            assertEquals(40, child.getY());
            // At 300x200 the child should move to (300 - 40) / 2 = 130 and (200 - 20) / 2 = 90.
            cp.setSize(300, 200);
        });
        // Polled outside run, so the queued events that follow the resize can be handled first.
        assertTrue(waitFor(5000, () -> child.getX() == 130 && child.getY() == 90));
    }

    /** TestFrame grows to the left around its main container; ScreenTestFrame fills the screen. */
    @Test(timeout = 20000)
    public void testFramesExtendAndFillScreen() throws Exception {
        run(() -> {
            TestFrame tf = new TestFrame();
            JPanel main = panel(200, 100);
            main.setSize(200, 100);
            tf.setMainContainer(main);
            tf.setVisible(true);
            // Extending by 100 on the left makes the content 300 wide and moves main 100 to the
            // right.
            tf.extendLeft(100);
            // the preferred size: without a window manager, the X server may still report the old size
            assertEquals(300, tf.getContentPane().getPreferredSize().width);
            assertEquals(100, main.getX());
            // Retracting by the same amount restores the width of 200 and puts main back at x 0.
            tf.retractLeft(100);
            assertEquals(200, tf.getContentPane().getPreferredSize().width);
            assertEquals(0, main.getX());

            ScreenTestFrame sf = new ScreenTestFrame(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
            // After test, the frame must be visible and as large as the bounds of its screen's
            // configuration.
            sf.test();
            assertTrue(sf.isVisible());
            assertEquals(sf.getGraphicsConfiguration().getBounds().getSize(), sf.getSize());
        });
    }
}
