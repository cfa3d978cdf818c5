package hwi.general.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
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
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                            id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                            2, 2, 1, false, MouseEvent.BUTTON1));
                }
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
}
