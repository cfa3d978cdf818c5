package hwi.general.tools.workarea;

import static hwi.general.gui.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hwi.general.gui.WorkArea;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

public class AreaMeasureToolTest {

    private boolean myShownOnEventThread;

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    /**
     * The report dialog, found among the showing windows by its title; null until it opens.
     */
    private static JDialog report() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog && "Area Measurement".equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Draws on a 20 x 20 image (press at the first x,y pair, drag through the middle ones, release
     * at the last), then returns the report's message and closes the report.
     */
    private String measure(int... xy) throws Exception {
        // Each call builds a fresh work area over a 20 x 20 image shown at 40 x 40, so no outline
        // carries over between calls.
        run(() -> {
            WorkArea wa = new WorkArea();
            AreaMeasureTool tool = new AreaMeasureTool();
            wa.setOriginalImage(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB));
            wa.addTool(tool);
            wa.setCurrentTool(tool);
            show(wa, 40, 40);
            mouse(wa, MouseEvent.MOUSE_PRESSED, xy[0], xy[1]);
            // Only the pairs between the first and the last become drags. With two pairs, a click,
            // there is none; with five, as in the 3x3 test, the drags go to (8,4), (8,8) and
            // (4,8).
            for (int i = 2; i < xy.length - 2; i += 2) {
                mouse(wa, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1]);
            }
            mouse(wa, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1]);
        });
        // The report can open after the events are sent, so it is polled for up to 10 s.
        assertTrue("no report dialog", waitFor(10000, () -> report() != null));
        // A modal report shown on the event thread has showMessageDialog below this call.
        myShownOnEventThread = get(() -> Arrays.stream(new Throwable().getStackTrace())
                .anyMatch(f -> "showMessageDialog".equals(f.getMethodName())));
        return get(() -> {
            JDialog d = report();
            // Disposing ends the modal report so showMessageDialog can return. The message is then
            // read from the option pane that fills the dialog.
            d.dispose();
            return (String) ((JOptionPane) d.getContentPane().getComponent(0)).getMessage();
        });
    }

    @Test(timeout = 20000)
    public void theReportCountsBothEndsOfTheShape() throws Exception {
        // The outline runs along 4 and 8 (the release joins back to the press), so the shape
        // inside it is the 3x3 pixels 5 to 7.
        assertEquals("Width: 3 px\nHeight: 3 px\n\nArea: 9 px", measure(4, 4, 8, 4, 8, 8, 4, 8, 4, 8));
        // This flag is only set by the measure() call above.
        assertTrue("report not shown on the event thread", myShownOnEventThread);
    }

    /** A drag out of the image and a release away from the last drag point still close the outline. */
    @Test(timeout = 20000)
    public void theOutlineClosesOutsideTheImage() throws Exception {
        // clipped at the right edge: pixels 5 to 19 by 5 to 7
        assertEquals("Width: 15 px\nHeight: 3 px\n\nArea: 45 px", measure(4, 4, 30, 4, 30, 8, 4, 8));
        // released below the image: pixels 5 to 7 by 5 to 19
        assertEquals("Width: 3 px\nHeight: 15 px\n\nArea: 45 px", measure(4, 4, 8, 4, 8, 30, 4, 30));
    }

    /** A click without a drag encloses nothing. */
    @Test(timeout = 20000)
    public void aClickReportsAnEmptyShape() throws Exception {
        // Press and release at one point with no drag between them.
        assertEquals("Width: 0 px\nHeight: 0 px\n\nArea: 0 px", measure(4, 4, 4, 4));
    }
}
