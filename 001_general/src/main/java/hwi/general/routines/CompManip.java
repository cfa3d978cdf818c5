package hwi.general.routines;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;

/**
 * Static helpers for placing, sizing and walking Swing components.
 */
public class CompManip {

    /**
     * Moves a window to the centre of the screen.
     * @param w the window to move
     */
    public static void centerInScreen(Window w) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // A window larger than the screen gets a negative position.
        w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
    }

    /**
     * Moves a component to the centre of a container; its size is left as it is.
     * @param comp the component to move
     * @param cont the container to centre it in
     */
    public static void centerInContainer(Component comp, Container cont) {
        // The location is in the container's coordinates, so the container's own position does not
        // matter; a larger component gets negative coordinates.
        comp.setLocation((cont.getWidth() - comp.getWidth()) / 2, (cont.getHeight() - comp.getHeight()) / 2);
    }

    /**
     * Turns an x coordinate relative to a component into a screen coordinate.
     * @param c the component
     * @param x the x coordinate in the component
     * @return the x coordinate on the screen
     */
    public static int getXOnScreen(Component c, int x) {
        // Only x of the converted point is used; the y of 0 does not affect it.
        return getPointOnScreen(c, new Point(x, 0)).x;
    }

    /**
     * Turns a y coordinate relative to a component into a screen coordinate.
     * @param c the component
     * @param y the y coordinate in the component
     * @return the y coordinate on the screen
     */
    public static int getYOnScreen(Component c, int y) {
        return getPointOnScreen(c, new Point(0, y)).y;
    }

    /**
     * Turns a point relative to a component into a new point on the screen.
     * @param c the component
     * @param p the point in the component; it is not changed
     * @return a new point in screen coordinates
     */
    public static Point getPointOnScreen(Component c, Point p) {
        // The conversion works on a copy, because convertPointToScreen changes the point it is
        // given.
        Point onScreen = new Point(p);
        SwingUtilities.convertPointToScreen(onScreen, c);
        return onScreen;
    }

    /**
     * Sets the size of a component at once, and its preferred, minimum and maximum sizes, so
     * that layouts and pack() keep it.
     * @param c the component
     * @param d the size to give it
     */
    public static void resizeDefinite(Component c, Dimension d) {
        // Separate copies keep the four sizes from sharing one object with each other or with d.
        c.setPreferredSize(new Dimension(d));
        c.setMinimumSize(new Dimension(d));
        c.setMaximumSize(new Dimension(d));
        // setSize takes effect at once, without waiting for a layout pass.
        c.setSize(d);
    }

    /**
     * Lists every component inside a container, at any depth.
     * @param cont the container
     * @return all its descendants, parents before their children
     */
    public static ArrayList<Component> getDescendentComponents(Container cont) {
        ArrayList<Component> comps = new ArrayList<Component>();
        for (Component c : cont.getComponents()) {
            comps.add(c);
            // Every Swing component is a Container, so labels and buttons are searched too.
            if (c instanceof Container) {
                comps.addAll(getDescendentComponents((Container) c));
            }
        }
        return comps;
    }

    /**
     * Sizes a label to fit its text (and icon); works before the label is shown. HTML text is
     * measured by the preferred size alone, as its tags take no room.
     * @param label the label
     */
    public static void autoSizeJLabel(JLabel label) {
        FontMetrics met = label.getFontMetrics(label.getFont());
        Dimension d = label.getPreferredSize();
        // stringWidth would count HTML tags as text, so HTML labels rely on the preferred size
        // alone.
        int textWidth = (label.getText() == null || BasicHTML.isHTMLString(label.getText())) ? 0 : met.stringWidth(label.getText());
        d.width = Math.max(d.width, textWidth);
        // The label is always at least one line of text high.
        d.height = Math.max(d.height, met.getHeight());
        label.setSize(d);
    }
}
