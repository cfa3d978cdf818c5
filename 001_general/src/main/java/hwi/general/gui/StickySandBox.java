/*
 * Lets child components of a sand box stick to their nearest neighbour or to the box's own edges.
 * Each child is given a horizontal and a vertical Glue, chosen by makeGluesFor as the closest
 * same-axis edge pair and stored with the signed distance between the two edges. Mouse presses and
 * drags rebuild the glues of the component being moved. A release, resize, show or child addition
 * reapplies all glues in list order through reGlue, so components glued to a moved one follow it.
 * While a component is being moved, paint overlays red outlines and that component's glue lines.
 */
package hwi.general.gui;

import hwi.general.design.Bound;
import hwi.general.graphics.GraphicsHelper;
import hwi.general.routines.CompManip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

public class StickySandBox extends SandBox {
	
	private static final int STD_GAP = 10;
	private enum Side { NONE, TOP, LEFT, RIGHT, BOTTOM; }

	
	/**
	 * One edge-to-edge bond: the dependent's side is kept myGap pixels from the anchor's side on
	 * the same axis. The anchor may be this sand box itself, whose edges are then measured in its
	 * own coordinates from (0,0) rather than from its position in its parent.
	 */
	private class Glue {
		private Component myAnchor;
		private Component myDependent;
		
		private Side myAnchorSide; 
		private Side myDependSide; 
		/**
		 * Signed: the dependent edge minus the anchor edge at the moment the glue was made, so a
		 * negative gap places the dependent before the anchor edge.
		 */
		private int myGap;
		
		Glue(Component dependent, Side depSide, Component anchor, Side ancSide, int gap) {

			myAnchor = null;
			myDependent = null;
			
			myAnchorSide = Side.NONE; 
			myDependSide = Side.NONE; 
			myGap = 0;
			
			myAnchor = anchor;
			myDependent = dependent;
			
			myAnchorSide = ancSide; 
			myDependSide = depSide;
			
			myGap = gap;
		}
		
		public Component getDependent() { return myDependent; }
		public Component getAnchor() { return myAnchor; }
		
		/**
		 * Midpoint of the dependent's bonded side: the centre of its bounds with one coordinate
		 * moved onto that edge, so LEFT keeps the centre y and takes the left x.
		 */
		public Point getDependentBondPoint() {
			Bound b = new Bound(myDependent);
			Point p = b.getCtrLocation();
			switch (myDependSide) {
				case TOP: p.y = b.getTop(); break;
				case LEFT: p.x = b.getLeft(); break;
				case RIGHT: p.x = b.getRight(); break;
				case BOTTOM: p.y = b.getBottom(); break;
			}
			return p;
		}
		public Point getAnchorBondPoint() {
			// The box's own bounds are relative to its parent, so for a glue to the box itself the
			// point is built from (0,0) and its size instead.
			if (myAnchor.equals(mySelf)) {
				Point p = new Point(myAnchor.getWidth() / 2, myAnchor.getHeight() / 2);
				switch (myAnchorSide) {
					case TOP: p.y = 0; break;
					case LEFT: p.x = 0; break;
					case RIGHT: p.x = getWidth() - 1; break;
					case BOTTOM: p.y = getHeight() - 1; break;
				}
				return p;
			}
			else {
				Bound b = new Bound(myAnchor);
				Point p =b.getCtrLocation();
				switch (myAnchorSide) {
					case TOP: p.y = b.getTop(); break;
					case LEFT: p.x = b.getLeft(); break;
					case RIGHT: p.x = b.getRight(); break;
					case BOTTOM: p.y = b.getBottom(); break;
				}
				return p;
			}
		}

		public Side getAnchorBondSide() {
			return myAnchorSide;
		}
		public Side getDependentBondSide() {
			return myDependSide;
		}

		/**
		 * Only same-axis side pairs move the dependent; any other pairing leaves it where it is.
		 * The gap is added to the anchor edge, and for RIGHT and BOTTOM the dependent's size less
		 * one is then subtracted so its last column or row (inclusive, as Bound counts it) lands
		 * there.
		 */
		public void apply() {
			Bound bA = new Bound(myAnchor);
			// When the anchor is the box, its edges are its inner extent from (0,0); its
			// parent-relative bounds would offset every glue by the box's own location.
			if (myAnchor.equals(mySelf))
				bA = new Bound(0,0,myAnchor.getWidth(),myAnchor.getHeight());
			Bound bD = new Bound(myDependent);
			switch (myDependSide) {
			case TOP:
				if (myAnchorSide == Side.TOP) {
					myDependent.setLocation(bD.getLeft(), bA.getTop() + myGap);
				} else if (myAnchorSide == Side.BOTTOM) {
					myDependent.setLocation(bD.getLeft(), bA.getBottom() + myGap);
				}
				break;
			case LEFT:
				if (myAnchorSide == Side.LEFT) {
					myDependent.setLocation(bA.getLeft() + myGap, bD.getTop());
				} else if (myAnchorSide == Side.RIGHT) {
					myDependent.setLocation(bA.getRight() + myGap, bD.getTop());
				}
				break;
			case RIGHT:
				if (myAnchorSide == Side.LEFT) {
					myDependent.setLocation(bA.getLeft() + myGap - (bD.getWidth() - 1), bD.getTop());
				} else if (myAnchorSide == Side.RIGHT) {
					myDependent.setLocation(bA.getRight() + myGap - (bD.getWidth() - 1), bD.getTop());
				}
				break;
			case BOTTOM:
				if (myAnchorSide == Side.TOP) {
					myDependent.setLocation(bD.getLeft(), bA.getTop() + myGap - (bD.getHeight() - 1));
				} else if (myAnchorSide == Side.BOTTOM) {
					myDependent.setLocation(bD.getLeft(), bA.getBottom() + myGap - (bD.getHeight() - 1));
				}
				break;
			}			
		}			
		
		public String toString() {
			return "\n" + myDependent.getClass().getSimpleName() + ":" + myDependSide.toString() + "  =>  " + 
				   myAnchor.getClass().getSimpleName() + ":" + myAnchorSide.toString() + " (" + myGap + ")";
		}
	}
	
	/**
	 * reGlue applies glues in this order, and apply reads the anchor's bounds at that moment, so a
	 * dependent whose anchor is moved by a later glue keeps the old position until the next pass.
	 */
	private ArrayList <Glue> myGlues = new ArrayList <Glue>();
	/**
	 * Lets Glue compare its anchor with the enclosing box; inside the inner class, this would be
	 * the Glue.
	 */
	private StickySandBox mySelf = this;
	
	/**
	 * Moves each dependent back to its recorded gap from its anchor, then repaints so the overlay
	 * follows.
	 */
	public void reGlue() {
		for (Glue g : myGlues) {
			g.apply();
		}
		repaint();
	}
	
	/**
	 * Replaces comp's glues with the nearest edge pairing on each axis. The box's four edges are
	 * tried first, then each sibling's edges, and only a strictly smaller distance replaces the
	 * current best, so on a tie the earlier candidate stays. Example: comp's left at 12 and a
	 * sibling's right edge at 8, with no closer edge, gives dif 4 and a LEFT-to-RIGHT glue with
	 * gap 4.
	 */
	protected void makeGluesFor(Component comp) {
		Component[] comps = getComponents();
		
		Bound mB = new Bound(comp);
		
		// Walks backwards so removing by index does not skip the entry that slides into the freed
		// slot.
		for (int g = myGlues.size() - 1; g >= 0; g--) {
			if (myGlues.get(g).getDependent().equals(comp)) {
				myGlues.remove(g);
			}
		}
		
		int dif = 0;
		int bestX = Integer.MAX_VALUE;
		int bestY = Integer.MAX_VALUE;
		Glue hGlue = null;
		Glue vGlue = null;
		
		Bound contB = new Bound(0, 0, getWidth() - 2, getHeight() - 2);
		
		// For the box's left and top edges the gap is just comp's coordinate, since the anchor
		// edge is at 0.
		dif = mB.getLeft();
		if (Math.abs(dif) < Math.abs(bestX)) {
			bestX = dif;
			hGlue = new Glue(comp, Side.LEFT, this, Side.LEFT, dif);
		}
		dif = mB.getTop();
		if (Math.abs(dif) < Math.abs(bestY)) {
			bestY = dif;
			vGlue = new Glue(comp, Side.TOP, this, Side.TOP, dif);
		}
		// The gap is the signed distance from the container's right edge; apply() subtracts the
		// dependent's width less one from the anchor edge plus this gap, which puts the component
		// back where it was measured.
		dif = mB.getRight() - contB.getWidth() - 1;
		if (Math.abs(dif) < Math.abs(bestX)) {
			bestX = dif;
			hGlue = new Glue(comp, Side.RIGHT, this, Side.RIGHT, dif);
		}
		dif = mB.getBottom() - contB.getHeight() - 1;
		if (Math.abs(dif) < Math.abs(bestY)) {
			bestY = dif;
			vGlue = new Glue(comp, Side.BOTTOM, this, Side.BOTTOM, dif);
		}
		
		// For siblings both same-side and opposite-side pairs are tried, so comp can line up with
		// a sibling's edge or sit against it.
		for (Component c : comps)  {
			if (!c.equals(comp)) {
				
				Bound cB = new Bound(c);
				
				dif = mB.getLeft() - cB.getLeft();
				if (Math.abs(dif) < Math.abs(bestX)) {
					bestX = dif;
					hGlue = new Glue(comp, Side.LEFT, c, Side.LEFT, dif);
				}
				dif = mB.getLeft() - cB.getRight();
				if (Math.abs(dif) < Math.abs(bestX)) {
					bestX = dif;
					hGlue = new Glue(comp, Side.LEFT, c, Side.RIGHT, dif);
				}
				
				dif = mB.getTop() - cB.getTop();
				if (Math.abs(dif) < Math.abs(bestY)) {
					bestY = dif;
					vGlue = new Glue(comp, Side.TOP, c, Side.TOP, dif);
				}
				dif = mB.getTop() - cB.getBottom();
				if (Math.abs(dif) < Math.abs(bestY)) {
					bestY = dif;
					vGlue = new Glue(comp, Side.TOP, c, Side.BOTTOM, dif);
				}
				
				dif = mB.getRight() - cB.getRight();
				if (Math.abs(dif) < Math.abs(bestX)) {
					bestX = dif;
					hGlue = new Glue(comp, Side.RIGHT, c, Side.RIGHT, dif);
				}
				dif = mB.getRight() - cB.getLeft();
				if (Math.abs(dif) < Math.abs(bestX)) {
					bestX = dif;
					hGlue = new Glue(comp, Side.RIGHT, c, Side.LEFT, dif);
				}
				
				dif = mB.getBottom() - cB.getBottom();
				if (Math.abs(dif) < Math.abs(bestY)) {
					bestY = dif;
					vGlue = new Glue(comp, Side.BOTTOM, c, Side.BOTTOM, dif);
				}
				dif = mB.getBottom() - cB.getTop();
				if (Math.abs(dif) < Math.abs(bestY)) {
					bestY = dif;
					vGlue = new Glue(comp, Side.BOTTOM, c, Side.TOP, dif);
				}
			}
		}

		// The new glues are appended after comp's old ones were removed, so comp moves to the end
		// of the apply order.
		myGlues.add(hGlue);
		myGlues.add(vGlue);
		
	}

	public void clearGlues() {
		myGlues.clear();
	}
	
	/**
	 * The mobile component's glues are rebuilt on the press and on every drag step, so they track
	 * the edges nearest its current position.
	 */
	public void pressHandled(MouseEvent e) {
		super.pressHandled(e);
		Component mobile = getMobileComponent();
		// A locked box has no mobile component and keeps its glues.
		if (!isLocked())
			makeGluesFor(mobile);
	}
	
	public void dragHandled(MouseEvent e) {
		super.dragHandled(e);
		Component mobile = getMobileComponent();
		if (!isLocked())
			makeGluesFor(mobile);
	}
	
	public void releaseHandled(MouseEvent e) {
		super.releaseHandled(e);
		// Reapplying puts the dropped component back at the gaps measured at that spot, while
		// glues anchored to it pull their dependents along.
		reGlue();
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		// The overlay is drawn only while a component is mobile, and after the children so it
		// stays on top.
		if (getMobileComponent() != null) {
			paintComponentBorders(g);
			paintMobileGlues(g);
		}
	}
		
	/**
	 * Sizes less one make each rectangle cover the last pixel column and row without running past
	 * the bounds.
	 */
	public void paintComponentBorders(Graphics g) {
		
		g.setColor(Color.RED);
		
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		
		for (Component c : getComponents()) {
			g.drawRect(c.getX(), c.getY(), c.getWidth() - 1, c.getHeight() - 1);
		}
	}
		
	/**
	 * Each glue is drawn as an elbow: a segment from each bond point to the midpoint on the glue's
	 * axis, joined by a dotted connector. Example: anchor x 10 and dependent x 30 give middle 30 -
	 * (30 - 10) / 2 = 20. When both points share that coordinate, a full-height or full-width line
	 * marks the alignment instead of the dotted connector.
	 */
	public void paintMobileGlues(Graphics g) {
		Point aP = null, dP = null;
		Side side = null;
		boolean isHorz = true;
		int middle = 0;
		
		for (int glue = myGlues.size() - 1; glue >= 0; glue--) {
				if (myGlues.get(glue).getDependent().equals(getMobileComponent())) {
				side = myGlues.get(glue).getAnchorBondSide();
				
				// The axis follows the anchor side: LEFT and RIGHT glues are measured
				// horizontally.
				if (side == Side.LEFT || side == Side.RIGHT) 
					isHorz = true;
				else 
					isHorz = false;
				
				aP = myGlues.get(glue).getAnchorBondPoint();
				dP = myGlues.get(glue).getDependentBondPoint();
				g.setColor(Color.BLUE);
				g.fillOval(aP.x-2,aP.y-2,5,5); 
				g.fillOval(dP.x-2,dP.y-2,5,5); 
				
				if (isHorz) {
					g.setColor(Color.GREEN);
					middle = dP.x - (dP.x - aP.x) / 2;
					g.drawLine(aP.x,aP.y,middle,aP.y);
					if (aP.x == dP.x) {
						g.drawLine(aP.x,0,aP.x,getHeight());
					} else {
						GraphicsHelper.drawDottedLine(g,middle,aP.y,middle,dP.y,0,3,3);
					}
					g.drawLine(dP.x,dP.y,middle,dP.y);
				} else {
					g.setColor(Color.CYAN);
					middle = dP.y - (dP.y - aP.y) / 2;
					g.drawLine(aP.x,aP.y,aP.x,middle);
					if (aP.y == dP.y) {
						g.drawLine(0,aP.y,getWidth(),aP.y);
					} else {
						GraphicsHelper.drawDottedLine(g,aP.x,middle,dP.x,middle,0,3,3);
					}
					g.drawLine(dP.x,dP.y,dP.x,middle);
				}
			}
		}
	}
		
	/**
	 * Draws every glue in white with no alignment line, whereas paintMobileGlues shows only the
	 * mobile component's glues.
	 */
	public void paintGlues(Graphics g) {
		Point aP = null, dP = null;
		Side side = null;
		boolean isHorz = true;
		int middle = 0;
		
		for (Glue glue : myGlues) {
			side = glue.getAnchorBondSide();
			
			if (side == Side.LEFT || side == Side.RIGHT) 
				isHorz = true;
			else 
				isHorz = false;
			
			aP = glue.getAnchorBondPoint();
			dP = glue.getDependentBondPoint();
			g.setColor(Color.BLUE);
			g.fillOval(aP.x-2,aP.y-2,5,5); 
			g.fillOval(dP.x-2,dP.y-2,5,5); 
			g.setColor(Color.WHITE);

			if (isHorz) {
				middle = dP.x - (dP.x - aP.x) / 2;
				g.drawLine(aP.x,aP.y,middle,aP.y);
				GraphicsHelper.drawDottedLine(g,middle,aP.y,middle,dP.y,0,3,3);
				g.drawLine(dP.x,dP.y,middle,dP.y);
			} else {
				middle = dP.y - (dP.y - aP.y) / 2;
				g.drawLine(aP.x,aP.y,aP.x,middle);
				GraphicsHelper.drawDottedLine(g,aP.x,middle,dP.x,middle,0,3,3);
				g.drawLine(dP.x,dP.y,dP.x,middle);
			}
		}
	}
	
	/**
	 * Measures with the label's font, so this also works before the label is displayable, when it
	 * has no Graphics yet; the height is left unchanged.
	 */
	private void autoSizeJLabel(JLabel j) {
		Graphics g = j.getGraphics();
		FontMetrics fm = j.getFontMetrics(j.getFont());
		Rectangle2D r = fm.getStringBounds(j.getText(), g);
		CompManip.resizeDefinite(j, new Dimension((int) r.getWidth(), j.getHeight()));
	}
	
	
	/** Creates new form StickySandBox */
    public StickySandBox() {
        initComponents();
        
    }

    /**
     * Reapplying glues on resize and show keeps glues to the box's right and bottom edges at their
     * distance when its size changes; the GroupLayout holds no components and only sets a 74 by 61
     * preferred size that can grow.
     */
    private void initComponents() {

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent evt) {
                formComponentAdded(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 74, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 61, Short.MAX_VALUE)
        );
    }

    private void formComponentShown(ComponentEvent evt) {                                    
		reGlue();
    }                                   

    private void formComponentResized(ComponentEvent evt) {                                      
    	reGlue();
    }                                     

    private void formComponentAdded(ContainerEvent evt) {                                    
    	// A JLabel child has its width refitted whenever its text property changes.
    	if (evt.getChild() instanceof JLabel) {
    		final JLabel lab = (JLabel) evt.getChild();
    		lab.addPropertyChangeListener(new PropertyChangeListener() {
    				public void propertyChange(PropertyChangeEvent evt) {
    					if (evt.getPropertyName().equals("text")) {
    						autoSizeJLabel(lab);
    					}
    				}
    				
    		});
    	}
    	
    	// The new child is glued to its nearest edges and then all glues are reapplied.
    	makeGluesFor(evt.getChild());
		reGlue();
    }                                   
}
