package hwi.general.tools.workarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import hwi.general.gui.WorkArea;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AreaMeasureToolTest {

    private static void mouse(WorkArea wa, int id, int x, int y) {
        int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        wa.dispatchEvent(new MouseEvent(wa, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test(timeout = 20000)
    public void theReportCountsBothEndsOfTheShape() throws Exception {
        final JFrame f = new JFrame();
        final WorkArea wa = new WorkArea();
        final AreaMeasureTool tool = new AreaMeasureTool();
        JDialog report = null;
        try {
            SwingUtilities.invokeAndWait(() -> {
                wa.setOriginalImage(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB));
                wa.addTool(tool);
                wa.setCurrentTool(tool);
                f.add(wa);
                f.pack();
                f.setVisible(true);
                // The outline runs along 4 and 8 (the release joins back to the press), so the
                // shape inside it is the 3x3 pixels 5 to 7.
                mouse(wa, MouseEvent.MOUSE_PRESSED, 4, 4);
                mouse(wa, MouseEvent.MOUSE_DRAGGED, 8, 4);
                mouse(wa, MouseEvent.MOUSE_DRAGGED, 8, 8);
                mouse(wa, MouseEvent.MOUSE_DRAGGED, 4, 8);
                mouse(wa, MouseEvent.MOUSE_RELEASED, 4, 8);
            });
            for (int i = 0; i < 100 && report == null; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && "Area Measurement".equals(((JDialog) w).getTitle())) {
                        report = (JDialog) w;
                    }
                }
            }
            assertNotNull("no report dialog", report);
            JOptionPane pane = (JOptionPane) report.getContentPane().getComponent(0);
            assertEquals("Width: 3 px\nHeight: 3 px\n\nArea: 9 px", pane.getMessage());
        } finally {
            final JDialog d = report;
            SwingUtilities.invokeAndWait(() -> {
                if (d != null) {
                    d.dispose();
                }
                f.dispose();
            });
        }
    }
}
