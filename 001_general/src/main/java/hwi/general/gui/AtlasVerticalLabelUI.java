package hwi.general.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.text.View;

/**
 * Label UI that draws a label's icon and text turned by 90 degrees.
 */
public class AtlasVerticalLabelUI extends BasicLabelUI {

    private boolean myClockwise = false;

    /**
     * Creates the UI.
     * @param clockwise true to turn the label clockwise (read top to bottom), false to turn it
     *        anticlockwise (read bottom to top)
     */
    public AtlasVerticalLabelUI(boolean clockwise) {
        myClockwise = clockwise;
    }

    /**
     * @return the size of the unturned label with width and height swapped
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension d = super.getPreferredSize(c);
        // This lets layouts reserve room for the turned label: a label 80 wide and 16 high asks
        // for 16 x 80.
        return new Dimension(d.height, d.width);
    }

    /**
     * Lays the icon and text out as for a label as wide as this one is high, then paints them
     * turned.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        if (icon == null && text == null) {
            return;
        }
        FontMetrics fm = label.getFontMetrics(label.getFont());
        Insets insets = c.getInsets();
        // Layout happens in the unturned frame, in which the component's height is the width; so x
        // and y swap, as do width and height.
        Rectangle viewR = new Rectangle(insets.top, insets.left,
                c.getHeight() - insets.top - insets.bottom, c.getWidth() - insets.left - insets.right);
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        String clippedText = layoutCL(label, fm, text, icon, viewR, iconR, textR);

        // A copy is turned so that the caller's transform is left as it was; the copy is disposed
        // at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        if (myClockwise) {
            g2.rotate(Math.PI / 2);
            // Together with the rotation this maps an unturned (x, y) to (width - y, x), so the
            // unturned top left lands at the top right corner.
            g2.translate(0, -c.getWidth());
        } else {
            g2.rotate(-Math.PI / 2);
            // Together with the rotation this maps an unturned (x, y) to (y, height - x), so the
            // unturned top left lands at the bottom left corner.
            g2.translate(-c.getHeight(), 0);
        }
        if (icon != null) {
            icon.paintIcon(c, g2, iconR.x, iconR.y);
        }
        if (text != null) {
            // An HTML label keeps its rendered view under this client property and paints into
            // textR.
            View v = (View) c.getClientProperty(BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g2, textR);
            } else if (label.isEnabled()) {
                // Text is drawn from its baseline, hence the ascent added to the top of textR.
                paintEnabledText(label, g2, clippedText, textR.x, textR.y + fm.getAscent());
            } else {
                paintDisabledText(label, g2, clippedText, textR.x, textR.y + fm.getAscent());
            }
        }
        g2.dispose();
    }
}
