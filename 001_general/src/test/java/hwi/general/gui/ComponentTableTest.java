package hwi.general.gui;

import static org.junit.Assert.assertEquals;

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
            t.setDimensions(2, 2);
            t.setColumnWidth(1, 100);
            for (int c = 0; c < cells.length; c++) {
                t.setItemAt(c + 1, cells[c]);
            }
            f.add(t);
            f.pack();
            f.setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                f.validate();
                assertEquals(new Rectangle(0, 0, 64, 64), cells[0].getBounds());
                assertEquals(new Rectangle(64, 0, 100, 64), cells[1].getBounds());
                assertEquals(new Rectangle(0, 64, 64, 64), cells[2].getBounds());
            });
        } finally {
            SwingUtilities.invokeAndWait(f::dispose);
        }
    }
}
