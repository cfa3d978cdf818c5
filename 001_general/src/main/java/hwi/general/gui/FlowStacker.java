/*
 * A horizontal strip panel whose children the user can reorder by dragging. A press on a child
 * removes it from the panel. Each drag moves an orange square to the slot where the child would go
 * back in, and the release re-inserts it there. setDropTargetPosition works out the slot and the
 * square. doDropComponent inserts at the stored slot, or takes the insertion back if the row would
 * be wider than the panel. myInsertionPosition and myTargetIndicator are shared by these methods
 * and paintComponent, and clearTargetDropPosition resets both.
 */
package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class FlowStacker extends JPanel implements Serializable, MouseListener, MouseMotionListener {

    /**
     * Square that paintComponent fills to mark the drop slot; null while no slot is shown.
     */
    private Rectangle myTargetIndicator = null;
    /**
     * Child index used by doDropComponent; -1 after clearTargetDropPosition.
     */
    private int myInsertionPosition = -1;
    /**
     * Lets setDropTargetPosition install the left-aligned FlowLayout with 4-pixel gaps once, on
     * its first call.
     */
    private boolean myLayoutHasBeenCreated = false;
    /**
     * Child lifted out on mouse press and held until release; null when the press hit the panel
     * itself.
     */
    private Component myDraggingComponent = null;
    
    public void setPositionFromGlobalPoint(Point pt) {
        setDropTargetPosition(getSupposedIndex(pt.x));
    }

    /**
     * Places a square of side height-1 at the top edge: centred in the gap between the two
     * neighbours, or just after the last child, or just before the first. For example, a previous
     * child ending at x=50, a next child starting at 58 and a height of 21 give side 20 and x =
     * (50+58)/2 - 10 = 44.
     */
    public void setDropTargetPosition(int position) {
        Component[] comps = getComponents();
        if (!myLayoutHasBeenCreated) {
            setLayout( new FlowLayout(FlowLayout.LEFT, 4, 4));
            myLayoutHasBeenCreated = true;
        }
        int rectSide = getHeight() - 1;
        // Clamping maps any position past either end to append or to insert-at-front.
        if (position >= comps.length) {
            position = comps.length;
        }
        if (position < 0) {
            position = 0;
        }
        int y = 0;
        Component prev = null;
        Component next = null;
        if (position < comps.length) {
            next = comps[position];
        }
        if (position > 0) {
            prev = comps[position - 1];
        }
        int x;
        if(prev != null && next != null) {
            x = (((prev.getX() + prev.getWidth()) + next.getX()) / 2 ) - (rectSide / 2);
        } else {
            if (prev != null) {
                x = prev.getX() + prev.getWidth();
            } else if (next != null) {
                // Only a following neighbour exists, so the square ends at that neighbour's left
                // edge.
                x = next.getX() - rectSide;
            } else {
                x = 0;
            }
        }
        myTargetIndicator = new Rectangle( x, y, rectSide, rectSide);
        myInsertionPosition = position;
        repaint();
    }
    
    public void clearTargetDropPosition() {
        myInsertionPosition = -1;
        myTargetIndicator = null;
        repaint();
    }

    /**
     * Sums each child's width plus hgap, plus two more hgaps, after validate has sized the new
     * child. With hgap 4 and children 40, 50 and 60 wide, the total is 150+12+8 = 170, so a panel
     * 160 wide rejects the drop and returns false. The FlowLayout cast relies on
     * setDropTargetPosition having run at least once to install that layout.
     */
    public boolean doDropComponent(Component newComp) {
        int totalWidth = 0;
        add(newComp, myInsertionPosition);
        validate();
        Component[] comps = getComponents();
        for(Component comp: comps) {
            totalWidth += (comp.getWidth() + ((FlowLayout)getLayout()).getHgap());
        }
        totalWidth += (2 * ((FlowLayout)getLayout()).getHgap());
        if (totalWidth > getWidth()) {
            remove(myInsertionPosition);
            clearTargetDropPosition();
            validate();
            return false;
        }
        clearTargetDropPosition();
        validate();
        return true;
    }

    public FlowStacker() {
        setSize(200, 30);
        setBorder( BorderFactory.createEtchedBorder(BevelBorder.RAISED));
        addMouseListener(this);
        addMouseMotionListener(this);
        this.setOpaque(false);
    }

    /**
     * Matches by equals and returns -1 when comp is not a child.
     */
    public int getIndexOfComponent(Component comp) {
        for(int i = 0; i < this.getComponentCount(); i++) {
            if (this.getComponent(i).equals(comp)) return i;
        }
        return -1;
    }

    /**
     * Counts the children whose horizontal centre, taken through CompManip.getXOnScreen, is at or
     * left of x. With centres 20, 70 and 120 and x=90, two children are subtracted from nothing:
     * pos starts at 3, only the third centre exceeds x, and the result is 2, the slot between the
     * second and third.
     */
    public int getSupposedIndex(int x) {
        int pos = getComponentCount();
        for (int i = getComponentCount() - 1; i >= 0; i--) {
            Component c = getComponent(i);
            if (x < (CompManip.getXOnScreen(this, c.getX()) + (c.getWidth() / 2))) pos--;
        }
        return pos;
    }

    public void mouseClicked(MouseEvent e) { }
    /**
     * getComponentAt returns the panel itself when the press misses every child, and in that case
     * nothing is dragged.
     */
    public void mousePressed(MouseEvent e) {
        myDraggingComponent = this.getComponentAt(e.getPoint());
        if (!(myDraggingComponent.equals(this))){
            this.remove(myDraggingComponent);
            this.setDropTargetPosition(getSupposedIndex(CompManip.getXOnScreen(this,e.getX())));
        } else {
            myDraggingComponent = null;
        }
    }
    public void mouseReleased(MouseEvent e) {
        if (myDraggingComponent != null) {
            this.doDropComponent(myDraggingComponent);
        }
        myDraggingComponent = null;
        // Runs even when nothing was dragged, so any release hides the indicator.
        this.clearTargetDropPosition();
    }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }

    public void mouseDragged(MouseEvent e) {
        if (myDraggingComponent != null) {
            this.setDropTargetPosition(getSupposedIndex(CompManip.getXOnScreen(this, e.getX())));
        }
    }
    public void mouseMoved(MouseEvent e) { }

    public void paintComponent(Graphics g){
        super.paintComponent(g);
        if (myTargetIndicator != null) {
            g.setColor( Color.ORANGE);
            g.fillRect(myTargetIndicator.x, myTargetIndicator.y, myTargetIndicator.width, myTargetIndicator.height);
        }
    }

}
