/*
 * A thin bar that resizes the two components beside it when dragged along the split axis.
 * Component 1 grows and component 2 shrinks by the same pointer delta, each only while its new
 * size stays between the minimum and a maximum set on each press. SPLIT_HORIZONTAL makes the bar a
 * vertical strip that changes widths; SPLIT_VERTICAL changes heights. A press records the click
 * point, sets the maximum to half the top-level window's extent along the axis and moves the bar's
 * cursor onto that window. Each drag resizes, then uses a Robot to put the pointer back at the
 * click point so the next delta is measured from there. Release restores the window's cursor.
 */
package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class FreeSplitter extends JPanel {

    /* Public constants */
    public static final int SPLIT_HORIZONTAL = 0;
    public static final int SPLIT_VERTICAL   = 1;

    /* Member stuff */
    private int myComponentMinSize = 100;
    /**
     * Overwritten on every press with half the top-level window's width or height.
     */
    private int myComponentMaxSize = 400;

    private int myOrientation = SPLIT_HORIZONTAL;
    /**
     * Point inside the bar where the press happened; the pointer is moved back here after each
     * drag step.
     */
    private int myClickX = 0;
    private int myClickY = 0;
    /**
     * Screen position the next drag delta is measured from, obtained through
     * CompManip.getXOnScreen and getYOnScreen.
     */
    private int myLastX = 0;
    private int myLastY = 0;
    /**
     * Keeps the hover highlight while dragging, even when the pointer leaves the bar.
     */
    private boolean myMouseDown = false;
    private Component myComponent1 = null;
    private Component myComponent2 = null;
    private Cursor myHorzResizeCursor = null;
    private Cursor myVertResizeCursor = null;
    /**
     * Window cursor saved on press and put back on release.
     */
    private Cursor myBackupCursor = null;
    /**
     * Stays null if loading the cursor images in the constructor throws before the Robot is
     * created.
     */
    private Robot myRobot = null;


    public int getOrientation() {
        return myOrientation;
    }

    /**
     * A change of orientation swaps length and thickness, so the bar turns: an 8 wide by 72 high
     * horizontal bar becomes 72 wide by 8 high. The cursor for the new orientation is then set. It
     * is null when the constructor calls this, because the cursors are loaded afterward.
     */
    public void setOrientation(int orientation) {
        if (myOrientation != orientation) {
            int temp = getLength();
            setLength(getThickness());
            setThickness(temp);
        }
        myOrientation = orientation;
        if (myOrientation == SPLIT_HORIZONTAL) this.setCursor(myHorzResizeCursor);
        else this.setCursor(myVertResizeCursor);
        invalidate();
    }

    /**
     * Thickness is the extent across the split line: width in horizontal mode and height in
     * vertical mode. Length is the other side.
     */
    public int getThickness() {
        if (myOrientation == SPLIT_HORIZONTAL)
            return getWidth();
        else
            return getHeight();
    }

    public void setThickness(int thickness) {
        if (myOrientation == SPLIT_HORIZONTAL)
            CompManip.resizeDefinite(this, new Dimension(thickness, getHeight()));
        else
            CompManip.resizeDefinite(this, new Dimension(getWidth(), thickness));
    }

    public int getLength() {
        if (myOrientation == SPLIT_HORIZONTAL)
            return getHeight();
        else
            return getWidth();
    }

    public void setLength(int length) {
        if (myOrientation == SPLIT_HORIZONTAL)
            CompManip.resizeDefinite(this, new Dimension(getWidth(), length));
        else
            CompManip.resizeDefinite(this, new Dimension(length, getHeight()));
    }

    public Component getComponent1() {
        return myComponent1;
    }

    public void setComponent1(Component comp) {
        myComponent1 = comp;
    }

    public Component getComponent2() {
        return myComponent2;
    }

    public void setComponent2(Component comp) {
        myComponent2 = comp;
    }

    /**
     * Listeners and layout come first, then an 8 by 72 size. A failure to read either image,
     * create a cursor or create the Robot is only printed, which leaves the remaining fields null.
     * The cursor hotspots are (10,4) and (4,10).
     */
    public FreeSplitter() {
        initComponents();
        setOrientation(SPLIT_HORIZONTAL);
        setLength(72);
        setThickness(8);
        try{
            BufferedImage horzResizeImg = ImageIO.read(
                        FreeSplitter.class.getClassLoader().getResource(
                                "hwi/general/gui/resources/graphics/ResizeHorzCursor.GIF"));
            BufferedImage vertResizeImg = ImageIO.read(
                        PanningPane.class.getClassLoader().getResource(
                                "hwi/general/gui/resources/graphics/ResizeVertCursor.GIF"));
            myHorzResizeCursor = this.getToolkit().createCustomCursor(horzResizeImg, new Point(10, 4), "HorzResizeCursor");
            myVertResizeCursor = this.getToolkit().createCustomCursor(vertResizeImg, new Point(4, 10), "VertResizeCursor");
            this.setCursor(myHorzResizeCursor);
            myRobot = new Robot();
        } catch (Exception ex) {
            System.err.println(ex.toString());
        }
    }

    private void initComponents() {
        // The foreground is not drawn as text; formMouseEntered copies it into the background as a
        // hover highlight.
        this.setForeground(new Color(180, 203, 210));
        this.setPreferredSize(new Dimension(10, 0));
        this.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                formMouseEntered(evt);
            }
            @Override
            public void mouseExited(MouseEvent evt) {
                formMouseExited(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt) {
                formMouseReleased(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 10, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
    }

    /**
     * The maximum is half the window along the drag axis, so a window 800 wide in horizontal mode
     * lets each component reach 400. The bar's cursor is copied to the top-level window so it
     * stays shown while the pointer leaves the thin bar.
     */
    private void formMousePressed(MouseEvent evt) {
        myLastX     = CompManip.getXOnScreen(this, evt.getX());
        myLastY     = CompManip.getYOnScreen(this, evt.getY());
        myClickX     = evt.getX();
        myClickY     = evt.getY();
        if (getOrientation() == SPLIT_HORIZONTAL)
            myComponentMaxSize  = getTopLevelAncestor().getWidth() / 2;
        else
            myComponentMaxSize  = getTopLevelAncestor().getHeight() / 2;
        myBackupCursor = getTopLevelAncestor().getCursor();
        getTopLevelAncestor().setCursor(this.getCursor());
        myMouseDown  = true;
    }

    private void formMouseEntered(MouseEvent evt) {
        this.setBackground(this.getForeground());
    }

    private void formMouseExited(MouseEvent evt) {
        // Skipped while dragging, so the highlight survives the pointer slipping off the bar.
        if (!myMouseDown) this.setBackground(this.getParent().getBackground());
    }

    /**
     * diff is the pointer's screen movement since the last warp. For example, component 1 at 200
     * wide, component 2 at 300 wide and diff +10 give 210 and 290 when both stay within 100..max.
     * Each component is checked on its own, so one can still resize while the other is held at a
     * limit.
     */
    private void formMouseDragged(MouseEvent evt) {
        int x   = 0;
        int y   = 0;
        int diff = 0;

        x = CompManip.getXOnScreen(this, evt.getX());
        y = CompManip.getYOnScreen(this, evt.getY());

        if (myOrientation == SPLIT_HORIZONTAL)
            diff = x - myLastX;
        else
            diff = y - myLastY;

        if (myOrientation == SPLIT_HORIZONTAL) {
            if (myComponent1 != null)
                if (myComponent1.getWidth() + diff >= myComponentMinSize)
                    if (myComponent1.getWidth() + diff <= myComponentMaxSize)
                        CompManip.resizeDefinite(myComponent1, new Dimension(myComponent1.getWidth() + diff, myComponent1.getHeight()));
            if (myComponent2 != null)
                if (myComponent2.getWidth() - diff >= myComponentMinSize)
                    if (myComponent2.getWidth() - diff <= myComponentMaxSize)
                        CompManip.resizeDefinite(myComponent2, new Dimension(myComponent2.getWidth() - diff, myComponent2.getHeight()));
        } else {
            if (myComponent1 != null)
                if (myComponent1.getHeight() + diff >= myComponentMinSize)
                    if (myComponent1.getHeight() + diff <= myComponentMaxSize)
                        CompManip.resizeDefinite(myComponent1, new Dimension(myComponent1.getWidth(), myComponent1.getHeight() + diff));
            if (myComponent2 != null)
                if (myComponent2.getHeight() - diff >= myComponentMinSize)
                    if (myComponent2.getHeight() - diff <= myComponentMaxSize)
                        CompManip.resizeDefinite(myComponent2, new Dimension(myComponent2.getWidth(), myComponent2.getHeight() - diff));
        }

        // The pointer is warped back to the click point inside the bar, whose screen position may
        // have shifted with the resize. The last position is reset to that same point, so each
        // event's diff counts only movement since this warp. This throws NullPointerException if
        // the Robot was not created.
        myRobot.mouseMove(CompManip.getXOnScreen(this, myClickX), CompManip.getYOnScreen(this, myClickY));
        myLastX = CompManip.getXOnScreen(this, myClickX);
        myLastY = CompManip.getYOnScreen(this, myClickY);
        // Re-lays out the whole window once the component sizes have changed.
        getTopLevelAncestor().validate();
    }

    private void formMouseReleased(MouseEvent evt) {
        getTopLevelAncestor().setCursor(myBackupCursor);
        myMouseDown = false;
    }

}
