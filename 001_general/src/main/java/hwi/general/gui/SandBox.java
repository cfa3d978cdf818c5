package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * A subclass JPanel in which added components can be dragged around and deleted.
 */
public class SandBox extends JPanel {
    /**
     * No manipulation if this is set to true, does simple stuff.
     */
    private boolean myLocked=false;

    /**
     * Sets the lock state of this component.
     * @param locked true to lock.
     */
    public void setLocked(final boolean locked){
        myLocked=locked;
    }

    /**
     * Checks if we allow modifications.
     * @return true to lock.
     */
    public boolean isLocked(){
        return myLocked;
    }

    /**
     * stores the relational X coordinates of the last dragged item
     */
    private int myRelX = 0;
    /**
     * stores the relational Ycoordinates of the last dragged item
     */
    private int myRelY = 0;
    /**
     * open version of the hand cursor
     */
    private Cursor myOpenHandCursor = null;
    /**
     * closed version of the hand cursor
     */
    private Cursor myClosedHandCursor = null;
    /**
     * an instance of the implemented drag listener
     */
    private DragListener myDragListener = new DragListener();
    /**
     * the component that was last pressed; null after release or deletion
     */
    private Component myMobileComponent = null;

    /**
     * the object self reference
     */
    private final Container mySelf = this;

    /**
     * Extends the mouse listener and mouse motion listener base class to create a single
     * multiple type listener for mouse activity sources
     */
    private class DragListener implements MouseListener, MouseMotionListener, KeyListener {

        /**
         * Creates an instance of DragListener.
         */
        public DragListener() {
        }

        /**
         * Handles a click event.
         * Note: a click follows a mouse release.
         * @param e the click event
         */
        public void mouseClicked(java.awt.event.MouseEvent e) {
            clickHandled(e);
        }

        /**
         * Handles a press event.
         * Note: mouse released is ALWAYS preceded by this.
         * @param e the press event
         */
        public void mousePressed(java.awt.event.MouseEvent e) {
            pressHandled(e);
        }

        /**
         * Handles a release event.
         * Note: this is ALWAYS preceded by a mouse press.
         * @param e the mouse release event
         */
        public void mouseReleased(java.awt.event.MouseEvent e) {
            releaseHandled(e);
        }

        /**
         * Handles moving into a component.
         * @param e the mouse entrance event
         */
        public void mouseEntered(java.awt.event.MouseEvent e) {
            enterHandled(e);
        }

        /**
         * Handles moving out of a component.
         * @param e the mouse exit event
         */
        public void mouseExited(java.awt.event.MouseEvent e) {
            exitHandled(e);
        }

        /**
         * Handles a drag event.
         * note: this method implicitly assumes that e.getSource() will return a Component reference
         * @param e the drag event
         */
        public void mouseDragged(java.awt.event.MouseEvent e) {
            dragHandled(e);
        }

        /**
         * Handles generic mouse movement.
         * note: this method implicitly assumes that e.getSource() will return a Component reference
         * @param e the movement event
         */
        public void mouseMoved(java.awt.event.MouseEvent e) {
            moveHandled(e);
        }

        /**
         * Handles a key type event.
         * @param e the key event
         */
        public void keyTyped(KeyEvent e) {
            if(!myLocked){
                //do stuff if not locked
            }
        }

        /**
         * Handles a key press event.
         * Delete removes the mobile component.
         * @param e the key event
         */
        public void keyPressed(KeyEvent e) {
            if(!myLocked){
                if(myMobileComponent!=null){
                    if(e.getKeyCode()==KeyEvent.VK_DELETE){
                        myMobileComponent.setVisible(false);
                        // The component is hidden first so it disappears at once, then removed
                        // from the box. The reference is cleared so a second Delete does nothing.
                        mySelf.remove(myMobileComponent);
                        myMobileComponent=null;
                        mySelf.invalidate();
                        mySelf.repaint();
                    }
                }
            }
        }

        /**
         * Handles a key release event.
         * @param e the key event
         */
        public void keyReleased(KeyEvent e) {
            if(!myLocked){
                //do stuff if not locked
            }
        }
    }

    /**
     * Sets the mobile component and repaints.
     * @param c the new mobile component.
     */
    public void setMobileComponent(Component c) {
        this.myMobileComponent = c;
        this.repaint();
    }

    /**
     * Gets the mobile component reference.
     * @return the mobile component (IE, the last component
     *             to have been pressed, or null)
     */
    public Component getMobileComponent() {
        return (myMobileComponent);
    }

    /** 
     * Moves the dragged component along with the mouse and shows the closed hand,
     * unless locked, in which case the default cursor is shown.
     * @param e Drag event wrapping the source component
     */
    public void dragHandled(MouseEvent e) {
        if(!myLocked){
            //if not locked, carry out the following
            final Component c = (Component) e.getSource();
            // The new location is the mouse position in screen space, minus the box's screen
            // origin, minus the press offset inside the component. For example, the mouse at (300,
            // 200), the box at (100, 50) and a press at (10, 5) give the location (190, 145).
            int nowMouseX = CompManip.getXOnScreen(c, e.getX()),
                    nowMouseY = CompManip.getYOnScreen(c, e.getY()),
                    hostX = nowMouseX - this.getLocationOnScreen().x,
                    hostY = nowMouseY - this.getLocationOnScreen().y,
                    myShouldBeX = hostX - myRelX,
                    myShouldBeY = hostY - myRelY;
            c.setLocation(myShouldBeX, myShouldBeY);
            // The cursor is set only when it differs, which avoids resetting it on every drag
            // event.
            if (!c.getCursor().equals(myClosedHandCursor)) {
                c.setCursor(myClosedHandCursor);
            }
            this.invalidate();
            this.repaint();
        } else{
            final Component c = (Component) e.getSource();
            c.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** 
     * Shows the closed hand when the mouse moves over the mobile component,
     * unless locked, in which case the default cursor is shown.
     * @param e the Drag event wrapping the source component
     */
    public void moveHandled(MouseEvent e) {
        if(!myLocked){
            //if not locked, carry out the following
            if (this.getMobileComponent() != null) {
                if (this.getMobileComponent().equals(e.getSource())) {
                    Component c = (Component) e.getSource();
                    if (!c.getCursor().equals(myClosedHandCursor)) {
                        c.setCursor(myClosedHandCursor);
                    }
                }
            }
        } else{
            final Component c = (Component) e.getSource();
            c.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** 
     * Makes the pressed component the mobile component, remembers the press offset
     * and shows the closed hand, unless locked, in which case the default cursor is shown.
     * @param e the Mouse event wrapping the source component
     */
    public void pressHandled(MouseEvent e) {
        if(!myLocked){
            // The box takes focus so that its key listener receives Delete for the pressed
            // component.
            mySelf.requestFocus();
            Component c = (Component) e.getSource();
            c.setCursor(myClosedHandCursor);
            this.setMobileComponent(c);
            // The offset is kept in the pressed component's own coordinates, so dragging keeps the
            // grab point under the mouse.
            myRelX = e.getX();
            myRelY = e.getY();
        } else{
            final Component c = (Component) e.getSource();
            c.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** 
     * Clears the mobile component and shows the open hand,
     * unless locked, in which case the default cursor is shown.
     * @param e the Mouse event wrapping the source component
     */
    public void releaseHandled(MouseEvent e) {
        if(!myLocked){
            Component c = (Component) e.getSource();
            c.setCursor(myOpenHandCursor);
            // Clearing the mobile component after a release means Delete only works while a
            // component is being pressed.
            this.setMobileComponent(null);
            this.validate();
            this.repaint();
        } else{
            final Component c = (Component) e.getSource();
            c.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Shows the default cursor when locked.
     * This method does nothing unless locked
     * @param e the mouse event
     */
    public void clickHandled(MouseEvent e) {
        if(myLocked){
            final Component c = (Component) e.getSource();
            c.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** 
     * Sets the cursor on the entered component to the open hand,
     * or to the default cursor when locked.
     * @param e the Mouse event wrapping the source component
     */
    public void enterHandled(MouseEvent e) {
        if(!myLocked){
            final Component c = (Component) e.getSource();
            c.setCursor(myOpenHandCursor);
        } else{
            final Component c = (Component) e.getSource();
            c.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** 
     * Shows the default cursor when locked.
     * @param e the Mouse event wrapping the source component
     */
    public void exitHandled(MouseEvent e) {
        if(myLocked){
            final Component c = (Component) e.getSource();
            c.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Constructor for the empty SandBox.
     */
    public SandBox() {
        initComponents();
        try {
            // The images load through PanningPane's class loader. Only IOException is caught, and
            // on failure the cursors stay null, so components then get no custom cursor.
            final BufferedImage OpenImage = ImageIO.read(PanningPane.class.getClassLoader()
                    .getResource("hwi/general/gui/resources/graphics/OpenHandCursor.GIF")),
                    ClosedImage = ImageIO.read(PanningPane.class.getClassLoader()
                    .getResource("hwi/general/gui/resources/graphics/ClosedHandCursor.GIF"));
            myOpenHandCursor = this.getToolkit().createCustomCursor(
                    OpenImage,
                    new Point(5, 0),
                    "OpenHandCursor");
            myClosedHandCursor = this.getToolkit().createCustomCursor(
                    ClosedImage,
                    new Point(5, 0),
                    "ClosedHandCursor");
        } catch (IOException ex) {
            Logger.getLogger(SandBox.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The box registers the key listener on itself because pressHandled gives it focus.
        this.addKeyListener(myDragListener);
        this.validate();
    }

    /**
     * Adds a component to this zone, and listens for its events.
     * This method is designed for manual placement of a component.
     * Always returns the component c.
     * @param c the component to add
     * @return c;
     */
    @Override
    public Component add(Component c){
        // The box does not size added components itself, so each one is given its preferred size
        // explicitly, before it is added, so that the box's add listeners see its real bounds.
        c.setSize(c.getPreferredSize());
        super.add(c);
        c.addMouseListener(myDragListener);
        c.addMouseMotionListener(myDragListener);
        c.addKeyListener(myDragListener);
        return c;
    }

    /**
     * Adds a component to this zone, and listens for its events.
     * This method is designed for manual placement of a component.
     * Always returns the component c.
     * @param c the component to add
     * @param x the x coodinate to place the component at
     * @param y the y coodinate to place the component at
     * @return c;
     */
    public Component add(Component c, int x, int y){
        // The location and size are set before the component is added, so the box's add listeners
        // see its real bounds.
        c.setLocation(x, y);
        c.setSize(c.getPreferredSize());
        super.add(c);
        c.addMouseListener(myDragListener);
        c.addMouseMotionListener(myDragListener);
        c.addKeyListener(myDragListener);
        this.validate();
        this.repaint();
        return c;
    }

    /**
     * Sets the preferred size and the layout.
     */
    private void initComponents() {
        // This sets a 200x200 preferred size while the layout groups request 280x243. The explicit
        // preferred size wins for packing.
        this.setPreferredSize(new Dimension(200, 200));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 280, Short.MAX_VALUE)
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 243, Short.MAX_VALUE)
                );
    }
}
