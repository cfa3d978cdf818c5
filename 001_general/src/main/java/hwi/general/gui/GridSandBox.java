/*
 * A SandBox that snaps its children to rows 16 pixels high and packs each row toward its sides.
 * Children whose horizontal centre is in the left half are packed from the left edge, the others
 * from the right edge, with 8-pixel gaps. While a child is dragged, dragHandled computes
 * myDragDestCell, the spot where it would land, and paintComponent fills it. On release, the child
 * snaps to the row under its vertical centre and adjust repacks every row. Panel resizes and key
 * presses also call adjust; a key press first appends "#" to every label and resizes it to its
 * text.
 */
package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

public class GridSandBox extends SandBox {

    private final int SPACER = 8;
    
    /**
     * Set to 16 in the constructor; all row arithmetic divides by it.
     */
    private int myRowSize;
    /**
     * Drop preview rectangle; null outside a drag.
     */
    private Rectangle myDragDestCell;
    private Comparator myComparator;

    /**
     * Integer division truncates toward zero, so y 0..15 is row 0 and 16..31 is row 1. Negative y
     * down to -15 also gives row 0.
     */
    public int getRowForPixelPoint(Point pixPt) {
        return(pixPt.y / myRowSize);
    }

    public Point translateToGrid(Point pixPt) {
        return(new Point(pixPt.x, (getRowForPixelPoint(pixPt) * myRowSize)));
    }

    /**
     * Counts only whole rows: a height of 100 gives 6 rows.
     */
    public int getRowCount() {
        return(getHeight() / myRowSize);
    }

    /**
     * A child's row comes from its top edge, not its centre.
     */
    public ArrayList <Component> getCompsInRow(int row) {
        ArrayList <Component> vect = new ArrayList();
        for(Component c:getComponents()) {
            if(getRowForPixelPoint(c.getLocation()) == row) vect.add(c);
        }
        return(vect);
    }
    
    /**
     * Clamping first keeps each child inside the panel and at or above the last whole row before
     * the rows are packed.
     */
    public void adjust() {
        constrainToContainer();
        for(int r = 0; r < getRowCount(); r++) {
            shuffleLeft(r);
            shuffleRight(r);
        }
    }

    private void sortLeftToRight(ArrayList<Component> v) {
        Collections.sort(v,myComparator);
    }

    /**
     * The right-edge check runs after the left-edge check, so a child wider than the panel ends at
     * a negative x. y is capped at the top of the last whole row but is not snapped: a height of
     * 100 caps y at 80.
     */
    private void constrainToContainer() {
        for(int c = 0; c < getComponents().length; c++) {
            Component comp = getComponent(c);
            Point p = comp.getLocation();
            if(p.x < 0) p.x = 0;
            if(p.x + comp.getWidth() > getWidth()) p.x = getWidth() - comp.getWidth();
            if(p.y < 0) p.y = 0;
            if(p.y > ((getRowCount() - 1) * myRowSize)) p.y = ((getRowCount() - 1) * myRowSize);
            comp.setLocation(p);
        }
    }

    /**
     * Walks left-half children in centre order, putting the first at x=0 and each later one SPACER
     * past the end of its predecessor. For example, widths 30 and 40 end up at x 0 and 38.
     */
    private void shuffleLeft(int row) {
        ArrayList<Component> comps = getCompsInRow(row);
        if(comps.size() == 1) {
            if(getXCtr(comps.get(0)) <= (getWidth() / 2)) {
                comps.get(0).setLocation(0, comps.get(0).getY());
            }
        }
        if(comps.size() > 1) {
            sortLeftToRight(comps);
            for(int c = 0; c < comps.size(); c++) {
                Component comp = comps.get(c);
                if(getXCtr(comp) <= (getWidth() / 2)) {
                    if(c == 0) {
                        comp.setLocation(0, comp.getY());
                    } else {
                        comp.setLocation((comps.get(c - 1).getX() + comps.get(c - 1).getWidth() + SPACER), comp.getY());
                    }
                }
            }
        }
    }

    /**
     * Mirror of shuffleLeft, walking from the right: the last right-half child sits flush right
     * and each earlier one ends SPACER before the next one's x. With a panel 200 wide and widths
     * 30 and 40, the 40-wide child lands at 160 and the 30-wide child at 122.
     */
    private void shuffleRight(int row) {
        ArrayList<Component> comps = getCompsInRow(row);
        if(comps.size() == 1) {
            if(getXCtr(comps.get(0)) > (getWidth() / 2)) {
                comps.get(0).setLocation((getWidth() - comps.get(0).getWidth()), comps.get(0).getY());
            }
        }
        if(comps.size() > 1) {
            sortLeftToRight(comps);
            for(int c = comps.size() - 1; c >= 0; c--) {
                Component comp = comps.get(c);
                if(getXCtr(comp) > (getWidth() / 2)) {
                    if(c == comps.size() - 1) {
                        comp.setLocation((getWidth() - comp.getWidth()), comp.getY());
                    } else {
                        comp.setLocation(((comps.get(c + 1).getX() - SPACER) - comp.getWidth()), comp.getY());
                    }
                }
            }
        }
    }

    private int getXCtr(Component comp) {
        return(comp.getX() + (comp.getWidth() / 2));
    }

    /**
     * Snaps by the child's vertical centre, so a child dropped more than halfway into the next row
     * lands there. For example, y=20 and height 16 give centre 28, which is row 1, so y becomes
     * 16. The preview is cleared before the rows are repacked.
     */
    public void releaseHandled(MouseEvent e) {
        super.releaseHandled(e);
        Component c = (Component)e.getSource();
        int x = c.getX();
        int y = c.getY() + (c.getHeight() / 2);
        c.setLocation(translateToGrid(new Point(x, y)));
        myDragDestCell = null;
        adjust();
    }

    /**
     * Previews where the dragged child would be packed in the row under its vertical centre. In
     * the left half, the default is x=0, or just left of the leftmost child when the row has
     * others; then each sorted child whose centre lies left of the dragged one moves the spot to
     * just past it, so the last such child wins. The right half mirrors this. For example, others
     * at 0 (width 30) and 38 (width 40) have centres 15 and 58, and a dragged centre of 40 passes
     * only the first, giving x 38.
     */
    public void dragHandled(MouseEvent e) {
        super.dragHandled(e);
        constrainToContainer();
        Component c = (Component)e.getSource();
        int x = c.getX();
        int y = c.getY() + (c.getHeight() / 2);
        Point p = new Point(x, y);
        if(myDragDestCell == null) myDragDestCell = new Rectangle();
        myDragDestCell.setSize(c.getSize());
        int r = getRowForPixelPoint(p);
        ArrayList<Component> comps = getCompsInRow(r);
        // The dragged child is dropped from the list so it is never its own neighbour.
        if(comps.contains(c)) comps.remove(c);
        sortLeftToRight(comps);
        if(getXCtr(c) <= (getWidth() / 2)) {
            p.setLocation(0, y);
            if(comps.size() >= 1) {
                p.setLocation((comps.get(0).getX() - SPACER - c.getWidth()), y);
            }
            for(int i = 0; i < comps.size(); i++) {
                if(getXCtr(c) > getXCtr(comps.get(i))) {
                    int nx = comps.get(i).getX() + comps.get(i).getWidth() + SPACER;
                    p.setLocation(nx, y);
                }
            }
        } else {
            p.setLocation((getWidth() - c.getWidth()), y);
            if(comps.size() >= 1) {
                p.setLocation((comps.get(comps.size() - 1).getX() + comps.get(comps.size() - 1).getWidth() + SPACER), y);
            }
            for(int i = comps.size() - 1; i >= 0; i--) {
                if(getXCtr(c) < getXCtr(comps.get(i))) {
                    int nx = comps.get(i).getX() - SPACER - c.getWidth();
                    p.setLocation(nx, y);
                }
            }
        }
        // Only y is snapped to the row top; x is kept as computed.
        myDragDestCell.setLocation(translateToGrid(p));
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * The preview is filled only while SandBox reports a mobile component. It is drawn before the
     * children paint, so it lies under them.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(getMobileComponent() != null) {
            int x = getMobileComponent().getX();
            int y = getMobileComponent().getY();
            g.setColor(new Color(100, 100, 255));
            if(myDragDestCell != null) {
                g.fillRect(myDragDestCell.x, myDragDestCell.y, myDragDestCell.width, myDragDestCell.height);
            }
        }
    }

    private void highlightRow(Graphics g, Point cellPt) {
        g.setColor(new Color(20, 20, 40));
        g.fillRect(0, cellPt.y, getWidth(), myRowSize);
    }

    /**
     * Needs a non-null getGraphics, which means the label must be displayable. The string bounds
     * are truncated to whole pixels.
     */
    private void autoSizeJLabel(JLabel j) {
        Graphics g = j.getGraphics();
        FontMetrics fm = g.getFontMetrics();
        Rectangle2D r = fm.getStringBounds(j.getText(),g);
        CompManip.resizeDefinite(j, new Dimension((int)r.getWidth(), (int)r.getHeight()));
    }
    
    public GridSandBox() {
        myRowSize = 16;
        myDragDestCell = null;
        myComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Component c1 = (Component)o1;
                Component c2 = (Component)o2;
                // Orders children by the x of their horizontal centre, which both shuffle methods
                // and dragHandled rely on.
                return((c1.getX() + (c1.getWidth() / 2)) - (c2.getX() + (c2.getWidth() / 2)));
            }
        }; // END ANON
        initComponents();
    }

    private void initComponents() {
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        // The GroupLayout gives the panel a 400 by 300 default size and has no child groups.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 300, Short.MAX_VALUE)
        );
    }

    private void formKeyPressed(KeyEvent evt) {
        for(Component c : getComponents()) {
            if(c instanceof JLabel) {
                JLabel j = (JLabel)c;
                j.setText(j.getText() + "#");
                autoSizeJLabel(j);
            }
        }
        adjust();
    }

    private void formComponentResized(ComponentEvent evt) {
        adjust();
    }


}
