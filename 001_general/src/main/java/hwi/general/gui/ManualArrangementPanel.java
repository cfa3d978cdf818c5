/*
 * Holds child components at fixed positions and lets the user drag each one with the mouse,
 * drawing alignment guides while a child is held. add attaches one shared DragListener to every
 * child. On press it records the pointer and marks that child as the mobile component. On drag it
 * shifts the child by the pointer's movement and repaints. On release it clears the mobile
 * component. paintComponent then compares the held child's edges with the panel borders and with
 * every other child, drawing a red line for a flush alignment and an orange line for an alignment
 * one standard gap away.
 */
package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ManualArrangementPanel extends JPanel
{
	// *** DATA MEMBERS ***
	private int myStdHorzGap = 8;
	private int myStdVertGap = 8;
	/**
	 * Hold the coordinate of the last vertical and last horizontal guide painted; the guide
	 * painters overwrite them on every call, so after a repaint they hold the final matching
	 * guide.
	 */
	private int myLastHorzSnap = 0;
	private int myLastVertSnap = 0;
	private int mySnapTolerance = 5;
	/**
	 * One instance serves every child, so its last-pointer fields belong to whichever child was
	 * pressed most recently.
	 */
	private DragListener myDragListener = new DragListener(this);
	/**
	 * Child currently held by the mouse, or null; guides are painted only while it is set.
	 */
	private Component myMobileComponent = null;

	/**
	 * A mouse listener and mouse motion listener for dragging
	 *   components. Can be attached to any Component.
	 */
	private class DragListener implements MouseListener, MouseMotionListener
	{
		// *** DATA MEMBERS ***
		private ManualArrangementPanel myHost;
		/**
		 * Last pointer position, converted through CompManip from the event's component-relative
		 * coordinates; each drag step moves the child by the difference from this value.
		 */
		private int myLastMouseX = 0;
		private int myLastMouseY = 0;

		// *** CONSTRUCTION ***
		public DragListener(ManualArrangementPanel host)
		{
			setHost(host);
		}
		public void setHost(ManualArrangementPanel c)
		{
			myHost = c;
		}

		// *** EVENT HANDLING ***
		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e)
		{
			Component c = (Component)e.getSource();
			myLastMouseX = CompManip.getXOnScreen(c, e.getX());
			myLastMouseY = CompManip.getYOnScreen(c, e.getY());
			// Marking the child as mobile also repaints, so guides appear as soon as the press
			// lands.
			myHost.setMobileComponent(c);
		}
		public void mouseReleased(MouseEvent e)
		{
			myHost.setMobileComponent(null);
			myHost.repaint();
		}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mouseDragged(MouseEvent e)
		{
			Component c = (Component)e.getSource();
			int nowMouseX = CompManip.getXOnScreen(c, e.getX());
			int nowMouseY = CompManip.getYOnScreen(c, e.getY());

			// Example: last x 100, now 105, child at x 40 moves to 45; because the stored position
			// is updated next, the following event adds only its own increment.
			c.setLocation(c.getX() + (nowMouseX - myLastMouseX), c.getY() + (nowMouseY - myLastMouseY));

			myLastMouseX = nowMouseX;
			myLastMouseY = nowMouseY;

			myHost.repaint();
		}
		public void mouseMoved(MouseEvent e) {}

	}

	public void setMobileComponent(Component c)
	{
		myMobileComponent = c;
		repaint();
	}

	// *** CONSTRUCTION ***
	public ManualArrangementPanel()
	{
		initComponents();

	}

	// *** METHODS ***
	public Component add(Component c)
	{
		// Add component
		super.add(c);

		// Attach drag listener
		c.addMouseListener(myDragListener);
		// Both interfaces are needed because press and release arrive as mouse events and motion
		// arrives as motion events; only children added through this method get the listener.
		c.addMouseMotionListener(myDragListener);

		return c;
	}
	
	/**
	 * super clears the background first; Swing paints the children after paintComponent, so the
	 * guides lie beneath them.
	 */
	public void paintComponent(Graphics g)
	{
		// Call super to clear screen
		super.paintComponent(g);
		
		// Paint helper lines
		if(myMobileComponent != null)
			paintGuidesFor(myMobileComponent, g);
	}

	private void paintGuidesFor(Component c, Graphics g)
	{
		Component[] comps = getComponents();

		// Horz component to outer border or with on-gap and general surge.
		if(c.getX() == (0))
			paintVertGuide(c.getX(), g, false);
		if(c.getX() == (0+myStdHorzGap))
			paintVertGuide(c.getX(), g, true);
		// A right edge is the last pixel column, x+width-1. Example: panel width 400, gap 8, child
		// width 50 at x 342 gives 391 = 400-1-8, so an orange guide is drawn at 391.
		if(c.getX()+c.getWidth()-1 == (getWidth()-1-myStdHorzGap))
			paintVertGuide(c.getX()+c.getWidth()-1, g, true);
		if(c.getX()+c.getWidth()-1 == (getWidth()-1))
			paintVertGuide(c.getX()+c.getWidth()-1, g, false);

		// Vert component to outer border or with on-gap and general surge.
		if(c.getY() == (0))
			paintHorzGuide(c.getY(), g, false);
		if(c.getY() == (0+myStdVertGap))
			paintHorzGuide(c.getY(), g, true);
		if(c.getY()+c.getHeight()-1 == (getHeight()-1-myStdVertGap))
			paintHorzGuide(c.getY()+c.getHeight()-1, g, true);
		if(c.getY()+c.getHeight()-1 == (getHeight()-1))
			paintHorzGuide(c.getY()+c.getHeight()-1, g, false);
			


		// For each other object...
		for(Component cmp : comps)
		{
			// Skipping the held child keeps it from matching its own edges.
			if(!c.equals(cmp))
			{
				// Horz component to with on-gap and general surge.
				if(c.getX() == (cmp.getX()-myStdHorzGap))
					paintVertGuide(c.getX(), g, true);
				if(c.getX() == (cmp.getX()))
					paintVertGuide(c.getX(), g, false);
				if(c.getX() == (cmp.getX()+cmp.getWidth()-1))
					paintVertGuide(c.getX(), g, false);
				if(c.getX() == (cmp.getX()+cmp.getWidth()-1+myStdHorzGap))
					paintVertGuide(c.getX(), g, true);

				if(c.getX()+c.getWidth()-1 == (cmp.getX()-myStdHorzGap))
					paintVertGuide(c.getX()+c.getWidth()-1, g, true);
				if(c.getX()+c.getWidth()-1 == (cmp.getX()))
					paintVertGuide(c.getX()+c.getWidth()-1, g, false);
				if(c.getX()+c.getWidth()-1 == (cmp.getX()+cmp.getWidth()-1))
					paintVertGuide(c.getX()+c.getWidth()-1, g, false);
				if(c.getX()+c.getWidth()-1 == (cmp.getX()+cmp.getWidth()-1+myStdHorzGap))
					paintVertGuide(c.getX()+c.getWidth()-1, g, true);

				// Vert component to with on-gap and general surge.
				if(c.getY() == (cmp.getY()-myStdVertGap))
					paintHorzGuide(c.getY(), g, true);
				if(c.getY() == (cmp.getY()))
					paintHorzGuide(c.getY(), g, false);
				if(c.getY() == (cmp.getY()+cmp.getHeight()-1))
					paintHorzGuide(c.getY(), g, false);
				if(c.getY() == (cmp.getY()+cmp.getHeight()-1+myStdVertGap))
					paintHorzGuide(c.getY(), g, true);

				if(c.getY()+c.getHeight()-1 == (cmp.getY()-myStdVertGap))
					paintHorzGuide(c.getY()+c.getHeight()-1, g, true);
				if(c.getY()+c.getHeight()-1 == (cmp.getY()))
					paintHorzGuide(c.getY()+c.getHeight()-1, g, false);
				if(c.getY()+c.getHeight()-1 == (cmp.getY()+cmp.getHeight()-1))
					paintHorzGuide(c.getY()+c.getHeight()-1, g, false);
				if(c.getY()+c.getHeight()-1 == (cmp.getY()+cmp.getHeight()-1+myStdVertGap))
					paintHorzGuide(c.getY()+c.getHeight()-1, g, true);
			}
		}
		
	}

	private void paintVertGuide(int x, Graphics g, boolean isGap)
	{
		if(isGap)
			g.setColor(Color.ORANGE);
		else
			g.setColor(Color.RED);

		g.drawLine(x, 0, x, getHeight());

		myLastHorzSnap = x;
	}
	private void paintHorzGuide(int y, Graphics g, boolean isGap)
	{
		if(isGap)
			g.setColor(Color.ORANGE);
		else
			g.setColor(Color.RED);

		g.drawLine(0, y, getWidth(), y);

		myLastVertSnap = y;
	}

	private ArrayList<Integer> getHorzConstraints()
	{
		Component[] comps = getComponents();
		// The capacity matches the adds: two wall values, four per child and two at the end, so
		// three children give 16.
		ArrayList<Integer> cons = new ArrayList<Integer>(comps.length*4+4);

		// Wall and wall gap.
		cons.add(0);
		cons.add(0+myStdHorzGap);

		// For each child, add > and < its dimensions.
		for(Component c : comps)
		{
			cons.add(c.getY()-myStdHorzGap);
			cons.add(c.getY());
			cons.add(c.getY()+c.getWidth());
			cons.add(c.getY()+c.getWidth()+myStdHorzGap);
		}

		// Other wall and wall gap.
		cons.add(getY()-myStdHorzGap);
		cons.add(getY());

		return cons;
	}
	private ArrayList<Integer> getVertConstraints()
	{
		Component[] comps = getComponents();
		ArrayList<Integer> cons = new ArrayList<Integer>(comps.length*4+4);

		// Wall and wall gap.
		cons.add(0);
		cons.add(0+myStdVertGap);

		// For each child, add > and < its dimensions.
		for(Component c : comps)
		{
			cons.add(c.getY()-myStdVertGap);
			cons.add(c.getY());
			cons.add(c.getY()+c.getHeight());
			cons.add(c.getY()+c.getHeight()+myStdVertGap);
		}

		// Other wall and wall gap.
		cons.add(getY()-myStdVertGap);
		cons.add(getY());

		return cons;
	}

	// *** INITIALIZATION ***
	private void initComponents()
	{
		// With no layout manager, locations set while dragging are kept instead of being
		// recomputed on the next layout pass.
		setLayout(null);
	}
}
