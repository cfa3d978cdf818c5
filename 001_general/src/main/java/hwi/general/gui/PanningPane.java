package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.imageio.ImageIO;
import javax.swing.JScrollPane;

/**
 * This is a subclass extension of JScrollPane that can be "panned" by the user via the mouse.
 */
public class PanningPane extends JScrollPane implements Serializable, MouseListener, MouseMotionListener {

    /**
     * used to move the mouse pointer back in seeker style panning
     */
    private java.awt.Robot myRobot=null;

    /**
     * the point on screen where the mouse was pressed
     */
    private Point myPressPoint=null;
    /**
     * tolerance "distance" for how much dragging must happen before the panning is considered to begin
     */
    private int myDragTolerance=10;
    private Cursor myOpenHandCursor,
            myClosedHandCursor,
            myPointHandCursor,
            mySeekerCursor;
    /**
     * true if panning has started
     */
    private boolean myPanningStarted = false;
    /**
     * true if ScrollPane uses "seeker" style panning:
     * the view scrolls in the direction of the drag and the mouse pointer
     * is kept at the press point.
     */
    private boolean myUseSeeker = false;
    /**
     * a self reference
     */
    private final PanningPane mySelf=this;

    /**
     * Last mouse button used.
     */
    private int myLastMouseButton = 0;
    
    /**
     * @param pressPoint where the mouse button is pressed down
     */
    protected void setPressPoint(Point pressPoint) {
        this.myPressPoint = pressPoint;
    }

    /**
     * @return where the mouse button was last pressed
     */
    protected Point getPressPoint() {
        return (myPressPoint);
    }

    /**
     * set the drag tolerance to new value
     * @param dragTolerance the drag tolerance
     */
    public void setDragTolerance(int dragTolerance) {
        this.myDragTolerance = dragTolerance;
    }

    /**
     * @return the currently set drag tolerance
     */
    public int getDragTolerance() {
        return (myDragTolerance);
    }

    /**
     * Sets the value of useSeeker.
     * @param useSeeker new value for useSeeker
     */
    public void setUsesSeekerStyle(boolean useSeeker) {
        this.myUseSeeker = useSeeker;
    }

    /** 
     * Gets value of useSeeker.
     * @return if the Scroll Pane is currently using the
     *         seeker style of panning.
     */
    public boolean getUsesSeekerStyle() {
        return (myUseSeeker);
    }

    /**
     * Creates an instance of PanningPane.
     */
    public PanningPane() {
        try {
            // The images load from the class path. If any image or the Robot fails, the catch only
            // prints the error. Listeners are added after all four cursors are built, so a missing
            // image leaves the pane without panning. A Robot failure leaves the listeners in place
            // but myRobot null.
            final BufferedImage OpenImage = ImageIO.read(PanningPane.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/OpenHandCursor.GIF")),
                    ClosedImage = ImageIO.read(PanningPane.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/ClosedHandCursor.GIF")),
                    PointImage = ImageIO.read(PanningPane.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/PointHandCursor.GIF")),
                    SeekerImage = ImageIO.read(PanningPane.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/SeekerCursor.png"));
            myOpenHandCursor = this.getToolkit().createCustomCursor(OpenImage,
                    new Point(5, 0),
                    "OpenHandCursor");
            myClosedHandCursor = this.getToolkit().createCustomCursor(ClosedImage,
                    new Point(5, 0),
                    "ClosedHandCursor");
            myPointHandCursor = this.getToolkit().createCustomCursor(PointImage,
                    new Point(5, 0),
                    "PointHandCursor");
            mySeekerCursor = this.getToolkit().createCustomCursor(SeekerImage,
                    new Point(15, 15),
                    "SeekerCursor");
            this.setCursor(myOpenHandCursor);
            this.addMouseListener(this);
            this.addMouseMotionListener(this);
            myRobot = new java.awt.Robot();
        } catch (Exception ex) {
            System.err.println(ex.toString());
        }
    }

    @Override
    public void setViewportView(Component view) {
        super.setViewportView(view);
        // The view forwards its drags too, so a view with mouse listeners of its own still pans.
        view.addMouseListener(this);
        view.addMouseMotionListener(this);
    }

    /**
     * Mouse motion listener method.
     * @param e the mouse movement event
     */
    public void mouseDragged(MouseEvent e) {
        //only pan while the left mouse button is held
        if(myLastMouseButton==MouseEvent.BUTTON1){
            // This is true when the drag starts on the pane itself rather than on a child
            // component that forwards events.
            final boolean self = e.getSource().equals(mySelf);
            // The offset from the press point is measured in screen coordinates. It is positive
            // when the mouse has moved left or up, so adding it to the scroll value moves the view
            // with the hand.
            int difX = myPressPoint.x - CompManip.getXOnScreen((Container)e.getSource(), e.getX()),
                    difY = myPressPoint.y - CompManip.getYOnScreen((Container)e.getSource(), e.getY());
            // The squared distance is compared with the tolerance, so a tolerance of 10 means
            // about 3.2 pixels. For example, difX 3 and difY 1 give 9 + 1 = 10, which starts
            // panning.
            if (Math.abs(difX * difX) + Math.abs(difY * difY) >= myDragTolerance) { //Pythagorean tolerance test
                myPanningStarted = true;
                if (myUseSeeker) {
                    mySelf.setCursor(mySeekerCursor);
                } else {
                    mySelf.setCursor(myClosedHandCursor);
                }
            }
            // Seeker style reverses the direction, so the view travels toward the drag. Its speed
            // grows with distance, because the pointer is reset each time.
            if (myUseSeeker) {
                difX = -difX;
                difY = -difY;
            }
            if (myPanningStarted) {
                final int currX = mySelf.getHorizontalScrollBar().getValue(),
                        currY = mySelf.getVerticalScrollBar().getValue(),
                        newX = currX + difX,
                        newY = currY + difY;
                // JScrollBar clamps the value to its range, so overshooting an edge simply stops
                // there.
                mySelf.getHorizontalScrollBar().setValue(newX);
                mySelf.getVerticalScrollBar().setValue(newY);
                if (myUseSeeker) {
                    // The pointer jumps back to the press point, so every drag event measures from
                    // the same origin.
                    myRobot.mouseMove(myPressPoint.x, myPressPoint.y);
                } else {
                    // Scrolling moves a child component under the mouse, so its local event
                    // coordinates shift by the scroll amount. Adding the difference keeps the new
                    // press point at the real screen position.
                    final int scrDifX = self ? 0 : difX,
                            scrDifY = self ? 0 : difY;
                    myPressPoint.setLocation(
                            CompManip.getXOnScreen((Container)e.getSource(), e.getX() + scrDifX),
                            CompManip.getYOnScreen((Container)e.getSource(), e.getY() + scrDifY));
                }
            }
        }
    }

    /**
     * Mouse motion listener method.
     * @param e the mouse movement event
     */
    public void mouseMoved(MouseEvent e) {
    //this method intentionally does nothing. this is a MouseMotionListener interface requirement
    }

    public void mousePressed(MouseEvent Mevt) {
        if (Mevt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            mySelf.setCursor(myPointHandCursor);
            // The press point is stored in screen coordinates so that it stays valid while the
            // view scrolls.
            myPressPoint = CompManip.getPointOnScreen((Container)Mevt.getSource(), Mevt.getPoint());
        } else if (Mevt.getButton() == java.awt.event.MouseEvent.BUTTON2) {
            // The middle button toggles seeker style on each press.
            mySelf.setUsesSeekerStyle(!myUseSeeker);
        }
        // The button is remembered because drag events do not report which button is held. A
        // release resets it to 0, so drags with other buttons do nothing.
        myLastMouseButton = Mevt.getButton();
    }

    public void mouseReleased(MouseEvent Mevt) {
        if (Mevt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            mySelf.setCursor(myOpenHandCursor);
            myPanningStarted = false;
            // The press point stays null until the next left press. mouseDragged reads it only
            // after the left-button check.
            myPressPoint = null;
        }
        myLastMouseButton = 0;
    }

    public void mouseClicked(MouseEvent Mevt) {
    //this method intentionally does nothing. this is a MouseListener interface requirement
    }

    public void mouseEntered(MouseEvent e) {
    //this method intentionally does nothing. this is a MouseListener interface requirement
    }

    public void mouseExited(MouseEvent e) {
    //this method intentionally does nothing. this is a MouseListener interface requirement
    }
}
