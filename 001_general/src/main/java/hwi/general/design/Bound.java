package hwi.general.design;

import java.awt.Component;
import java.awt.Point;

/**
 * The edges of a rectangle of pixels. Right and bottom are inclusive: the last column and row,
 * x + width - 1 and y + height - 1.
 */
public class Bound {

    private int myX = 0;
    private int myY = 0;
    /**
     * A width of 0 gives a right edge of x - 1, one column left of the left edge.
     */
    private int myWidth = 0;
    private int myHeight = 0;

    /**
     * Creates the bound of a component's current bounds in its parent.
     * @param c the component
     */
    public Bound(Component c) {
        // The values are copied, so later moves or resizes of the component do not change this
        // bound.
        this(c.getX(), c.getY(), c.getWidth(), c.getHeight());
    }

    /**
     * Creates a bound.
     * @param x the left column
     * @param y the top row
     * @param width the width in pixels
     * @param height the height in pixels
     */
    public Bound(int x, int y, int width, int height) {
        myX = x;
        myY = y;
        myWidth = width;
        myHeight = height;
    }

    /** @return the first column, x */
    public int getLeft() { return myX; }

    /** @return the first row, y */
    public int getTop() { return myY; }

    /** @return the last column, x + width - 1 */
    public int getRight() { return myX + myWidth - 1; }

    /** @return the last row, y + height - 1 */
    public int getBottom() { return myY + myHeight - 1; }

    /** @return the width in pixels */
    public int getWidth() { return myWidth; }

    /** @return the height in pixels */
    public int getHeight() { return myHeight; }

    /** @return a new point at the centre, (x + width / 2, y + height / 2) */
    public Point getCtrLocation() {
        // Integer division rounds down, e.g. x 10 and width 5 give 12, the middle column; width 4
        // gives 12, the right one of the two middle columns.
        return new Point(myX + myWidth / 2, myY + myHeight / 2);
    }
}
