/*
 * Lets the user sketch lines, arrows, boxes, ovals and text notes over a host work area, and keeps
 * them as an undoable list. A mouse press records the anchor point, each drag rebuilds a single
 * preview entry, and the release turns it into a permanent entry. Notes instead go through a
 * floating text area, which is committed on Escape, on focus loss or on the next press. Entries
 * are untyped arrays whose first element is a tag string, and paint draws them in insertion order,
 * then any preview. Undo moves the newest entry to a redo list, and adding a new markup clears
 * that list.
 */
package hwi.general.tools.workarea;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * Mark up tool for graphical annotation of a work area.
 */
public class MarkupTool extends WorkAreaTool {
	public enum Markup {NONE, LINE, ARROW, BOX, CIRCLE, NOTE};
	private static final int NOTE_TEXT_SIZE = 12;

	/**
	 * Gives the offset of a point len pixels away in direction dir, truncated toward zero;
	 * drawArrow uses these to place the arrow head.
	 */
	private static int yCor(int len, double dir) {return (int)(len*Math.cos(dir));}

	private static int xCor(int len, double dir) {return (int)(len*Math.sin(dir));}

	/**
	 * Each entry is {tag, Color, x, y, ...}: Line and Arrow hold a second end point, Box and
	 * Circle hold a width and height, and Note holds its text at index 4.
	 */
	private ArrayList<Object[]> myMarkupEntries = new ArrayList<Object[]>();
	private ArrayList<Object[]> myUndoneEntries = new ArrayList<Object[]>();
	/**
	 * Goes up on every add and redo, down on undo, and back to zero in clearAllMarkup; undoLast
	 * stops removing entries once it reaches zero.
	 */
	private int myAddedMarkups = 0;
	/**
	 * Holds the preview of the shape being dragged; each drag event replaces it, and it is cleared
	 * once a permanent entry is added.
	 */
	private Object[] myTempMarkup = null;
	/**
	 * While false, the entries are kept but paintMarkupObject draws nothing, and the undo and redo
	 * queries report false.
	 */
	private boolean myMarkupVisible = false;
	private boolean myUndoAvailable = false;
	private boolean myRedoAvailable = false;

	private Point myOp1Pt = null;
	private Point myOp2Pt = null;
	private Markup myMarkupType = Markup.NONE;
	private Color myMarkupColor = Color.WHITE;

	private JTextArea myMarkupTextArea = null;
	private Font myMarkupTextFont = new Font("Dialog", Font.PLAIN, NOTE_TEXT_SIZE);

	public MarkupTool() {
		super();
		setName("Markup Editor");
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

		myMarkupTextArea = new JTextArea(4,80);
		myMarkupTextArea.setVisible(false);
		myMarkupTextArea.setOpaque(false);
		myMarkupTextArea.addKeyListener( new KeyAdapter() {
			public void keyPressed(KeyEvent e) {if(e.getKeyCode()==KeyEvent.VK_ESCAPE) finishNote();}
		});
		myMarkupTextArea.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if(myMarkupTextArea.isVisible()) {
					finishNote();
					myMarkupTextArea.setVisible(false);
				}
			}
		});
		myMarkupTextArea.setFont(myMarkupTextFont);

		// Must come after the text area is created, since setMarkupColor also recolors the area's
		// border and text.
		setMarkupColor(Color.RED);
	}

	public void setMarkupVisible(boolean value) {
		myMarkupVisible = value;
		myHost.repaint();
	}

	public boolean isMarkupVisible() {return myMarkupVisible;}

	/**
	 * All three conditions must hold, so hidden markup reports no undo even when entries exist.
	 */
	public boolean isUndoAvailable() {return myUndoAvailable && myMarkupEntries.size()>0 && myMarkupVisible;}

	public boolean isRedoAvailable() {return myRedoAvailable && myUndoneEntries.size()>0 && myMarkupVisible;}

	public Markup getMarkupType() {return myMarkupType;}

	public void setMarkupType(Markup markupType) {myMarkupType = markupType;}

	public Color getMarkupColor() {return myMarkupColor;}

	public void setMarkupColor(Color color) {
		myMarkupColor = color;
		myMarkupTextArea.setBorder(new LineBorder(myMarkupColor));
		myMarkupTextArea.setForeground(myMarkupColor);
	}

	public void mousePressed(MouseEvent e) {
		// A note still being edited is committed before a new shape starts.
		if(myMarkupTextArea.isVisible()) {
			finishNote();
			myMarkupTextArea.setVisible(false);
		}

		myOp1Pt = e.getPoint();
		myOp2Pt = e.getPoint();

		switch(myMarkupType) {
		case NOTE:
			// The text area is only attached to the host here; it stays hidden until a drag gives
			// it a size.
			myHost.add(myMarkupTextArea);
			break;
		default:
			break;
		}
	}

	public void mouseDragged(MouseEvent e) {
		myOp2Pt = e.getPoint();
		// The top-left corner is the smaller coordinate on each axis, so drags in any direction
		// work: pressing at (50,40) and dragging to (20,70) gives x=20 and y=40, with a width and
		// height of 30.
		int x = myOp1Pt.x<=myOp2Pt.x ? myOp1Pt.x : myOp2Pt.x;
		int y = myOp1Pt.y<=myOp2Pt.y ? myOp1Pt.y : myOp2Pt.y;

		switch(myMarkupType) {
		case LINE:
			// Passing false only replaces the preview, so nothing enters the undo list during a
			// drag.
			addMarkupLine(myMarkupColor, myOp1Pt.x, myOp1Pt.y, myOp2Pt.x, myOp2Pt.y, false);
			break;
		case ARROW:
			addMarkupArrow(myMarkupColor, myOp1Pt.x, myOp1Pt.y, myOp2Pt.x, myOp2Pt.y, false);
			break;
		case BOX:
			addMarkupBox(myMarkupColor, x, y, Math.abs(myOp1Pt.x-myOp2Pt.x), Math.abs(myOp1Pt.y-myOp2Pt.y), false);
			break;
		case CIRCLE:
			addMarkupCircle(myMarkupColor, x, y, Math.abs(myOp1Pt.x-myOp2Pt.x), Math.abs(myOp1Pt.y-myOp2Pt.y), false);
			break;
		case NOTE:
			// Sits one pixel left of and two pixels below the dragged rectangle.
			myMarkupTextArea.setBounds(x-1, y+2, Math.abs(myOp1Pt.x-myOp2Pt.x), Math.abs(myOp1Pt.y-myOp2Pt.y));
			myMarkupTextArea.setVisible(true);
			break;
		default:
			break;
		}
		refresh();
	}

	public void mouseReleased(MouseEvent e) {
		myOp2Pt = e.getPoint();
		int x = myOp1Pt.x<=myOp2Pt.x ? myOp1Pt.x : myOp2Pt.x;
		int y = myOp1Pt.y<=myOp2Pt.y ? myOp1Pt.y : myOp2Pt.y;

		switch(myMarkupType) {
		case LINE:
			// Uses the same geometry as the last preview, now stored permanently; addAnyMarkup
			// drops the preview.
			addMarkupLine(myMarkupColor, myOp1Pt.x, myOp1Pt.y, myOp2Pt.x, myOp2Pt.y, true);
			break;
		case ARROW:
			addMarkupArrow(myMarkupColor, myOp1Pt.x, myOp1Pt.y, myOp2Pt.x, myOp2Pt.y, true);
			break;
		case BOX:
			addMarkupBox(myMarkupColor, x, y, Math.abs(myOp1Pt.x-myOp2Pt.x), Math.abs(myOp1Pt.y-myOp2Pt.y), true);
			break;
		case CIRCLE:
			addMarkupCircle(myMarkupColor, x, y, Math.abs(myOp1Pt.x-myOp2Pt.x), Math.abs(myOp1Pt.y-myOp2Pt.y), true);
			break;
		case NOTE:
			// The placeholder is selected so that the first keystroke replaces it.
			myMarkupTextArea.setText("<Note Text>");
			myMarkupTextArea.selectAll();
			myMarkupTextArea.requestFocus();
			break;
		default:
			break;
		}
		refresh();
	}

	public void addMarkupLine(Color c, int x1, int y1, int x2, int y2, boolean permanent) {
		final Object[] item = {"Line",c,x1,y1,x2,y2};
		if(permanent) {
			myMarkupEntries.add(item);
			addAnyMarkup();
		}
		else {
			myTempMarkup = item;
		}
	}

	public void addMarkupArrow(Color c, int x1, int y1, int x2, int y2, boolean permanent) {
		final Object[] item = {"Arrow",c,x1,y1,x2,y2};
		if(permanent) {
			myMarkupEntries.add(item);
			addAnyMarkup();
		}
		else {
			myTempMarkup = item;
		}
	}

	public void addMarkupBox(Color c, int x1, int y1, int width, int height, boolean permanent) {
		final Object[] item = {"Box",c,x1,y1,width,height};
		if(permanent) {
			myMarkupEntries.add(item);
			addAnyMarkup();
		}
		else {
			myTempMarkup = item;
		}
	}

	public void addMarkupCircle(Color c, int x1, int y1, int width, int height, boolean permanent) {
		final Object[] item = {"Circle",c,x1,y1,width,height};
		if(permanent) {
			myMarkupEntries.add(item);
			addAnyMarkup();
		}
		else {
			myTempMarkup = item;
		}
	}

	public void addMarkupNote(Color c, int x1, int y1, String noteText, boolean permanent) {
		final Object[] item = {"Note",c,x1,y1,noteText};
		if(permanent) {
			myMarkupEntries.add(item);
			addAnyMarkup();
		}
		else {
			myTempMarkup = item;
		}
	}

	/**
	 * Drops the stored, undone and preview entries together, so neither undo nor redo is possible
	 * afterward.
	 */
	public void clearAllMarkup() {
		myAddedMarkups = 0;
		myTempMarkup = null;
		myMarkupEntries.clear();
		myUndoneEntries.clear();
		myUndoAvailable = false;
		myRedoAvailable = false;
		refresh();
	}

	public void undoLast() {
		if(myUndoAvailable) {
			if(myAddedMarkups>0) {
				// Moves the newest entry to the redo list, so redoLast restores entries in the
				// reverse order of undoing.
				myUndoneEntries.add(myMarkupEntries.remove(myMarkupEntries.size()-1));
				myRedoAvailable = true;
				myAddedMarkups--;
			}
			if(myAddedMarkups<=0)
				myUndoAvailable = false;
			refresh();
		}
	}

	public void redoLast() {
		if(myRedoAvailable) {
			if(myUndoneEntries.size()>0) {
				myMarkupEntries.add(myUndoneEntries.remove(myUndoneEntries.size()-1));
				myUndoAvailable = true;
				myAddedMarkups++;
			}
			if(myUndoneEntries.size()<=0)
				myRedoAvailable = false;
			refresh();
		}
	}

	/**
	 * The preview is drawn last so that it appears above the stored entries.
	 */
	public void paint(Graphics2D g) {
		for(int m=0; m<myMarkupEntries.size(); m++)
			paintMarkupObject(g, myMarkupEntries.get(m));
		if(myTempMarkup!=null)
			paintMarkupObject(g, myTempMarkup);
	}

	/**
	 * Called on Escape, on focus loss and from mousePressed. The text area is emptied and detached
	 * before the entry is added, and text that is blank after trimming yields no entry. The note
	 * is anchored at the top-left of the dragged rectangle.
	 */
	private void finishNote() {
		final String noteText = myMarkupTextArea.getText();
		myMarkupTextArea.setText("");
		myMarkupTextArea.setVisible(false);
		myHost.remove(myMarkupTextArea);
		if(!noteText.trim().equals("")) {
			final int x = myOp1Pt.x<=myOp2Pt.x ? myOp1Pt.x : myOp2Pt.x;
			final int y = myOp1Pt.y<=myOp2Pt.y ? myOp1Pt.y : myOp2Pt.y;
			addMarkupNote(myMarkupColor, x, y, noteText, true);
		}
	}

	private void addAnyMarkup() {
		myAddedMarkups++;
		// A new markup invalidates the redo history, so the undone entries are discarded here.
		myRedoAvailable = false;
		myUndoAvailable = true;
		myUndoneEntries.clear();
		myTempMarkup = null;
		refresh();
	}

	private void paintMarkupObject(Graphics g, Object[] markupObject) {
		if(myMarkupVisible) {
			g.setColor((Color)markupObject[1]);
			int x1 = (Integer)markupObject[2];
			int y1 = (Integer)markupObject[3];

			// Tags are matched ignoring case; an unknown tag sets the color but draws nothing.
			if(((String)markupObject[0]).equalsIgnoreCase("Line"))
				g.drawLine(x1, y1, (Integer)markupObject[4], (Integer)markupObject[5]);
			else if(((String)markupObject[0]).equalsIgnoreCase("Arrow"))
				drawArrow((Graphics2D)g, x1, y1, (Integer)markupObject[4], (Integer)markupObject[5], 1.0f);
			else if(((String)markupObject[0]).equalsIgnoreCase("Box"))
				g.drawRect(x1, y1, (Integer)markupObject[4], (Integer)markupObject[5]);
			else if(((String)markupObject[0]).equalsIgnoreCase("Circle"))
				g.drawOval(x1, y1, (Integer)markupObject[4], (Integer)markupObject[5]);
			else if(((String)markupObject[0]).equalsIgnoreCase("Note")) {
				g.setFont(myMarkupTextFont);
				// Lines are split on newlines, and their baselines are spaced 16 pixels apart
				// starting 16 below the anchor, so the second line of a note at y=100 sits at
				// y=132.
				String[] noteLines = ((String)markupObject[4]).split("\n");
				for(int n=0; n<noteLines.length; n++)
					g.drawString(noteLines[n], x1, y1+(n+1)*16);
			}
		}
	}

	/**
	 * The shaft runs from (xTail,yTail) to (x,y), and the head is
	 * drawn at (x,y). The stroke is then reset to 1 for the head, so any wider stroke set on g2d
	 * does not carry over.
	 */
	private void drawArrow( Graphics2D g2d, int xTail, int yTail, int x, int y, float stroke) {
		// The angle points from the head back toward the tail, and xCor uses sine while yCor uses
		// cosine, so offsets along aDir move toward the tail.
		double aDir = Math.atan2(xTail-x,yTail-y);
		g2d.drawLine(x, y, xTail, yTail);
		g2d.setStroke(new BasicStroke(1f));

		Polygon tmpPoly = new Polygon();
		// With the stroke of 1.0 passed from paintMarkupObject, i1 is 11 and i2 is 6.
		int i1 = 9+(int)(stroke*2);
		int i2 = 5+(int)stroke;
		tmpPoly.addPoint(x, y);
		// The wings sit 0.5 radian either side of the shaft. For example, a tail straight below
		// the head gives aDir of 0, so after truncation the wings land at (x+5, y+9) and (x-5,
		// y+9), and the notch lands at (x, y+6).
		tmpPoly.addPoint(x + xCor(i1,aDir+.5), y + yCor(i1,aDir+.5));
		tmpPoly.addPoint(x + xCor(i2,aDir), y + yCor(i2,aDir));
		tmpPoly.addPoint(x + xCor(i1,aDir-.5), y + yCor(i1,aDir-.5));
		tmpPoly.addPoint(x, y);
		g2d.drawPolygon(tmpPoly);
		g2d.fillPolygon(tmpPoly);
	}

	public void switchOff() {
		super.switchOff();
		// After the cursor is restored, this detaches a note area that may still be attached to
		// the host.
		myHost.remove(myMarkupTextArea);
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mouseMoved(MouseEvent e) {}

	public void mouseWheelMoved(MouseWheelEvent e) {}

	public void keyTyped(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}
}
