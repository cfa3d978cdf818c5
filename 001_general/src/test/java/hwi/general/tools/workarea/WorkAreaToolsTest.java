/*
 * Drives three WorkArea tools with synthetic mouse events on a shown 200 x 150 black image, then
 * reads pixels from a painted copy of the work area. LineMeasureTool measures and draws a dragged
 * line, and switching to no tool brings back the work area's first cursor. MarkupTool draws a red
 * box that undo and redo take away and put back, and removing tools keeps the current tool right.
 * MagnifierTool shows its framed glass while button 1 is held and hides it on release. Each test
 * runs its Swing work through the run and get helpers, and the windows shown are disposed after
 * each test.
 */
package hwi.general.tools.workarea;

import static hwi.general.gui.SwingTestSupport.*;
import static org.junit.Assert.*;

import hwi.general.gui.WorkArea;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

/**
 * Tools over an image in a WorkArea, driven by mouse events on the work area.
 */
public class WorkAreaToolsTest {

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    /**
     * The black fill makes any drawn pixel stand out against the background.
     */
    private static WorkArea area(WorkAreaTool... tools) {
        BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 200, 150);
        // The Graphics taken from the image is released once the fill is done.
        g.dispose();
        WorkArea wa = new WorkArea();
        wa.setOriginalImage(img);
        for (WorkAreaTool t : tools) {
            wa.addTool(t);
        }
        show(wa, 200, 150);
        return wa;
    }

    /** LineMeasureTool measures the dragged line and labels it; switching tools restores the cursor. */
    @Test(timeout = 20000)
    public void lineMeasureToolMeasuresDrag() throws Exception {
        run(() -> {
            LineMeasureTool line = new LineMeasureTool();
            MarkupTool markup = new MarkupTool();
            WorkArea wa = area(markup, line);
            // Kept so the test can later check that the exact same Cursor object comes back.
            Cursor plain = wa.getCursor();
            wa.setCurrentTool(line);
            assertEquals(Cursor.CROSSHAIR_CURSOR, wa.getCursor().getType());
            // The font is set before the drag, and each JLabel the tool adds must use it.
            line.setFont(new Font("Dialog", Font.PLAIN, 30));
            // A drag from (10, 10) to (40, 50) is 30 across and 40 down, so the length is sqrt(900
            // + 1600) = 50.
            drag(wa, 10, 10, 40, 50);
            for (Component c : wa.getComponents()) {
                if (c instanceof JLabel) {
                    assertEquals(30, c.getFont().getSize());
                }
            }
            assertEquals(50.0, line.getLength(), 0.001);
            assertEquals(" 50.0 ", line.getSimpleReport());
            // (25, 30) is the midpoint of the dragged line, so it must be painted white.
            assertEquals(Color.WHITE.getRGB(), paint(wa).getRGB(25, 30));
            // Index -1 selects no tool, and the cursor saved before the line tool became current
            // comes back.
            wa.setToolIndex(-1);
            assertSame(plain, wa.getCursor());
        });
    }

    /** MarkupTool draws a box on drag, and undo and redo take it away and back. */
    @Test(timeout = 20000)
    public void markupToolBoxWithUndoRedo() throws Exception {
        run(() -> {
            MarkupTool markup = new MarkupTool();
            WorkArea wa = area(markup);
            wa.setCurrentTool(markup);
            markup.setMarkupVisible(true);
            markup.setMarkupType(MarkupTool.Markup.BOX);
            // The drag runs up and left; the box still spans x 20 to 60 and y 10 to 50, so (20,
            // 30) lies on its left edge.
            drag(wa, 60, 50, 20, 10);
            assertEquals(Color.RED.getRGB(), paint(wa).getRGB(20, 30));
            assertTrue(markup.isUndoAvailable());
            markup.undoLast();
            assertEquals(Color.BLACK.getRGB(), paint(wa).getRGB(20, 30));
            assertTrue(markup.isRedoAvailable());
            markup.redoLast();
            // After redo, the box's right edge at x 60 is red again.
            assertEquals(Color.RED.getRGB(), paint(wa).getRGB(60, 30));
            // The single redo empties the redo history.
            assertFalse(markup.isRedoAvailable());
        });
    }

    /** Removing a tool before the active one keeps it active; removing the active one leaves none. */
    @Test(timeout = 20000)
    public void removeToolKeepsTheCurrentToolRight() throws Exception {
        run(() -> {
            MarkupTool markup = new MarkupTool();
            LineMeasureTool line = new LineMeasureTool();
            WorkArea wa = area(markup, line);
            Cursor plain = wa.getCursor();
            wa.setCurrentTool(markup);
            markup.setMarkupVisible(true);
            markup.setMarkupType(MarkupTool.Markup.BOX);
            drag(wa, 60, 50, 20, 10);
            wa.setCurrentTool(line);
            // markup sits before line in the tool list; removing it leaves line current and takes
            // its box off the image.
            wa.removeTool(markup);
            assertSame(line, wa.getCurrentTool());
            assertEquals(Color.BLACK.getRGB(), paint(wa).getRGB(20, 30));
            // Removing the current tool leaves none current and restores the first cursor.
            wa.removeTool(line);
            assertNull(wa.getCurrentTool());
            assertSame(plain, wa.getCursor());
        });
    }

    /** Holding button 1 with the MagnifierTool shows the framed glass over the pointer; release hides it. */
    @Test(timeout = 20000)
    public void magnifierToolShowsGlassWhilePressed() throws Exception {
        MagnifierTool mag = new MagnifierTool();
        // get returns the work area built on the event thread, so the later checks can use it.
        WorkArea wa = get(() -> {
            WorkArea w = area(mag);
            w.setCurrentTool(mag);
            mouse(w, MouseEvent.MOUSE_PRESSED, 100, 75);
            return w;
        });
        // the 48 x 48 glass at 2x is a 96 x 96 piece framed from (52, 27)
        assertTrue(waitFor(5000, () -> paint(wa).getRGB(52, 75) == Color.WHITE.getRGB()));
        run(() -> {
            mouse(wa, MouseEvent.MOUSE_RELEASED, 100, 75);
            // After release, the pixel that was on the glass frame shows the black image again.
            assertEquals(Color.BLACK.getRGB(), paint(wa).getRGB(52, 75));
        });
    }
}
