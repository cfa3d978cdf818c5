/*
 * Keeps lists of horizontal and vertical guide lines at every child's edges and paints them in
 * cyan over the children. Each child gets a shared mouse listener when added. Its drags and
 * releases, as well as child additions and removals, call refresh, which adds guides for the
 * current edges and drops those that no child touches any more.
 */
package hwi.general.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import org.jdesktop.layout.GroupLayout;

public class SuperSandBox extends SandBox {

	/**
	 * One shared instance listens on every child; only drag and release refresh the guides.
	 */
	private class DragListener implements MouseListener, MouseMotionListener {
		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		// This listener is added before the sand box's own, so a drag refreshes the guides for the
		// position before the move; the release brings them up to date with the drop.
		public void mouseReleased(MouseEvent e) {
			refresh();
		}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mouseDragged(MouseEvent e) {
			refresh();
		}
		public void mouseMoved(MouseEvent e) {}
	}
	private DragListener myDragListener = new DragListener();
	
	
	/**
	 * Y values of horizontal guides without duplicates; each lies on some child's top or at y +
	 * height, the row just below its bottom.
	 */
	private ArrayList<Integer> myHorzGuides = new ArrayList<Integer>();
	private ArrayList<Integer> myVertGuides = new ArrayList<Integer>();
	
	/**
	 * contains keeps each coordinate once, so two children sharing an edge share one guide.
	 */
	private void addHorzGuide(int y) { 
		if (!myHorzGuides.contains(y)) 
			myHorzGuides.add(y); 
	}
	private void addVertGuide(int x) { 
		if (!myVertGuides.contains(x)) 
			myVertGuides.add(x); 
	}
	
	private void addNecessaryGuides() {
		for (Component c : getComponents()) {
			addComponentGuides(c);
		}
	}
	/**
	 * Runs backwards so removing by index does not skip the next entry. hs is an int, so remove
	 * takes it as an index, not as the Integer value. A guide stays if any child has an edge on
	 * it.
	 */
	private void removeUnneccessaryGuides() {
		Component[] comps = getComponents();
		boolean needed = false;		
		for (int hs = myHorzGuides.size() - 1; hs >= 0; hs--) {
			needed = false;
			for (Component c : comps) {
				if (hasHorzGuide(c, myHorzGuides.get(hs))) {
					needed = true;
				}
			}
			if (!needed) {
				myHorzGuides.remove(hs);
			}
		}
		for (int vs = myVertGuides.size() - 1; vs >= 0; vs--) {
			needed = false;
			for (Component c : comps) {
				if (hasVertGuide(c, myVertGuides.get(vs))) {
					needed = true;
				}
			}
			if (!needed) {
				myVertGuides.remove(vs);
			}
		}
	}
	private void addComponentGuides(Component c) {
			addHorzGuide(c.getY());
			addHorzGuide(c.getY() + c.getHeight());
			addVertGuide(c.getX());			   
			addVertGuide(c.getX() + c.getWidth()); 
	}
	private boolean hasHorzGuide(Component c, int y) {
		return (c.getY() == y || c.getY() + c.getHeight() == y);
	}
	private boolean hasVertGuide(Component c, int x) {
		return (c.getX() == x || c.getX() + c.getWidth() == x);
	}
	
	/**
	 * Adding before removing means the guides come from current positions, and removal then drops
	 * those left from old ones.
	 */
	private void refresh() {
		addNecessaryGuides();
		removeUnneccessaryGuides();
		this.repaint();
	}
	
	private void paintAllGuides(Graphics g) {
		g.setColor(Color.CYAN);
		
		int y;
		for (int v = 0; v < myHorzGuides.size(); v++) {
			y = myHorzGuides.get(v);
			g.drawLine(0, y, getWidth(), y);
		}
		int x;
		for (int h = 0; h < myVertGuides.size(); h++) {
			x = myVertGuides.get(h);
			g.drawLine(x, 0, x, getHeight());
		}
	}
	/**
	 * Outlines each child whose top or bottom is on y; drawRect with the full size reaches one
	 * pixel past the child on the right and bottom.
	 */
	private void paintHorzGuideAnchors(Graphics g, int y) {
		g.setColor(Color.PINK);
		Component[] comps = getComponents();
		for (Component c : comps) {
			if (hasHorzGuide(c, y)) {
				g.drawRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
			}
		}
	}
	private void paintVertGuideAnchors(Graphics g, int x) {
		g.setColor(Color.PINK);
		Component[] comps = getComponents();
		for (Component c : comps) {
			if (hasVertGuide(c, x)) {
				g.drawRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
			}
		}
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		paintAllGuides(g);
	}
	
	
    /** Creates new form SuperSandBox */
    public SuperSandBox() {
        initComponents();
    }

    /**
     * The GroupLayout holds no components and only sets a 400 by 300 preferred size.
     */
    private void initComponents() {

        addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent evt) {
                formComponentAdded(evt);
            }
            public void componentRemoved(ContainerEvent evt) {
                formComponentRemoved(evt);
            }
        });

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

    private void formComponentAdded(ContainerEvent evt) {                                    
    	evt.getChild().addMouseMotionListener(myDragListener);
    	evt.getChild().addMouseListener(myDragListener);
    	refresh();
    }                                   

    /**
     * By this event the child is no longer in getComponents, so refresh drops the guides that only
     * it was holding.
     */
    private void formComponentRemoved(ContainerEvent evt) {                                    
    	evt.getChild().removeMouseMotionListener(myDragListener);
    	evt.getChild().removeMouseListener(myDragListener);
    	refresh();
    }                                   
}
