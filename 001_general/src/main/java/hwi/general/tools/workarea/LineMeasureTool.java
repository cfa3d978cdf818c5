package hwi.general.tools.workarea;

import hwi.general.routines.CompManip;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * A working area image tool/analyzer that draws a measurable line onto the image that depicts the distance between two points.
 */
public class LineMeasureTool extends WorkAreaTool {

	// Constants for image drawing etc.
	/**
	 * Size of text displayed on image.
	 */
	private final static int TEXT_SIZE = 12;

	// Point that stores starting and ending
	// points of a line, respectively
	private Point myOp1Pt = null;
	private Point myOp2Pt = null;

	// Color to use when drawing the line
	private Color myColor = Color.WHITE;

	// Font to use when drawing the label text
	private Font myFont = new Font("Dialog", Font.PLAIN, TEXT_SIZE);

	// Pixels' worth of space between label and end of line
	private int myLabelProximity = 10;

	// Flag for whether the user specifies that the label
	// should display a detailed report
	private boolean myDetailed = false;

	// Label that depicts the distance measurements of the line
	private JLabel myLabel = null;

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// CONSTRUCTORS
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * Constructs a new instance of this tool.
	 */
	public LineMeasureTool ( ) {

		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		setName("Line Measure Tool");
		myLabel = new JLabel("X");
		myLabel.setOpaque(true);
		myLabel.setBackground(Color.WHITE);
		myLabel.setForeground(Color.BLACK);
		myLabel.setBorder(new LineBorder(Color.BLACK));

	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// QUICK ACCESSORS/MUTATORS
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * Returns the color that will be used when drawing the line.
	 *
	 * @return Color of the line
	 */
	public Color getColor ( ) {

		return myColor;

	}

	/**
	 * Sets/changes the color that will be used when drawing the line.
	 *
	 * @param color
	 *          Line color to change to
	 */
	public void setColor ( Color color ) {

		myColor = color;

	}

	/**
	 * Returns the font that will be used when drawing the label text.
	 *
	 * @return Font of the label text
	 */
	public Font getFont ( ) {

		return myFont;

	}

	/**
	 * Sets/changes the font that will be used when drawing the label text.
	 *
	 * @param font
	 *          Font to change to
	 */
	public void setFont ( Font font ) {

		myFont = font;

	}

	/**
	 * Returns the number of pixels left between the endpoint of the line and the position of the label.
	 *
	 * @return Number of pixels from label to endpoint
	 */
	public int getLabelProximity ( ) {

		return myLabelProximity;

	}

	/**
	 * Sets/changes the number of pixels left between the endpoint of the line and the position of the label.
	 *
	 * @param proximity
	 *          Number of pixels from label to endpoint
	 */
	public void setLabelProximity ( int proximity ) {

		myLabelProximity = proximity;

	}

	/**
	 * Determines whether the user has specified that the label should contain a detailed report.
	 *
	 * @return The detailed report state
	 */
	public boolean isDetailed ( ) {

		return myDetailed;

	}

	/**
	 * Notifies the component of whether the user has specified that the label should contain a detailed report.
	 *
	 * @param detailed
	 *          New detailed report state
	 */
	public void setDetailed ( boolean detailed ) {

		myDetailed = detailed;

	}

	/**
	 * Retrieves the horizontal distance of the line.
	 *
	 * @return The horizontal distance of the line
	 */
	public int getHorzDist ( ) {

		if (myOp1Pt != null && myOp2Pt != null) {
			// The distance is signed; it is negative when the end point is left of the start
			// point.
			return (myOp2Pt.x - myOp1Pt.x);
		}
		return (0);

	}

	/**
	 * Retrieves the vertical distance of the line.
	 *
	 * @return The vertical distance of the line
	 */
	public int getVertDist ( ) {

		if (myOp1Pt != null && myOp2Pt != null) {
			return (myOp2Pt.y - myOp1Pt.y);
		}
		return (0);

	}

	/**
	 * Retrieves the length of the line.
	 *
	 * @return The length of the line
	 */
	public double getLength ( ) {

		if (myOp1Pt != null && myOp2Pt != null) {
			// The abs calls do not change the result, since squaring removes the sign; for example
			// horz 3 and vert -4 give length 5.0.
			return (Math.sqrt(Math.abs(getHorzDist()) * Math.abs(getHorzDist())
			                + Math.abs(getVertDist()) * Math.abs(getVertDist())));
		}
		return (0);

	}

	@Override
	public void mousePressed ( MouseEvent e ) {

		myOp1Pt = e.getPoint();
		myOp2Pt = e.getPoint();

		// The label is added to the host on every press; it is hidden but never removed when the
		// tool is switched off.
		myHost.add(myLabel);
		myLabel.setVisible(true);

		placeLabel();
		refresh();

	}

	@Override
	public void mouseDragged ( MouseEvent e ) {

		myOp2Pt = e.getPoint();

		int x = (myOp1Pt.x <= myOp2Pt.x ? myOp1Pt.x : myOp2Pt.x);
		int y = (myOp1Pt.y <= myOp2Pt.y ? myOp1Pt.y : myOp2Pt.y);

		placeLabel();
		refresh();

	}

	@Override
	public void mouseReleased ( MouseEvent e ) {

		myOp2Pt = e.getPoint();

		int x = (myOp1Pt.x <= myOp2Pt.x ? myOp1Pt.x : myOp2Pt.x);
		int y = (myOp1Pt.y <= myOp2Pt.y ? myOp1Pt.y : myOp2Pt.y);

		refresh();

	}

	@Override
	public void switchOff ( ) {

		super.switchOff();
		myLabel.setVisible(false);
		myOp1Pt = null;
		myOp2Pt = null;

	}

	@Override
	public void paint ( Graphics2D g ) {

		if (myOp1Pt != null && myOp2Pt != null) {
			g.setColor(myColor);
			g.drawLine(myOp1Pt.x, myOp1Pt.y, myOp2Pt.x, myOp2Pt.y);
		}

	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// CLASS SPECIFIC METHODS
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * Ignored
	 */
	@Override
	public void mouseClicked ( MouseEvent e ) {
	}

	/**
	 * Ignored
	 */
	@Override
	public void mouseMoved ( MouseEvent e ) {
	}

	/**
	 * Ignored
	 */
	@Override
	public void mouseEntered ( MouseEvent e ) {
	}

	/**
	 * Ignored
	 */
	@Override
	public void mouseWheelMoved ( MouseWheelEvent e ) {
	}

	/**
	 * Ignored
	 */
	@Override
	public void keyTyped ( KeyEvent e ) {
	}

	/**
	 * Ignored
	 */
	@Override
	public void keyPressed ( KeyEvent e ) {
	}

	/**
	 * Ignored
	 */
	@Override
	public void keyReleased ( KeyEvent e ) {
	}

	/**
	 * Ignored
	 */
	@Override
	public void mouseExited ( MouseEvent e ) {
	}

	/**
	 * Retreives the current simple report that is displayed in the label.
	 *
	 * @return A String object representing a simple report
	 */
	public String getSimpleReport ( ) {

		// Returns null when no line exists, so the label text is set to null before the first
		// press.
		String diagnosticText = null;

		if (myOp1Pt != null && myOp2Pt != null) {
			double length = getLength();

			// Generate the General Report string
			DecimalFormat df = new DecimalFormat("0.0");
			diagnosticText = " "
			               + df.format(length) + " ";

		}

		return (diagnosticText);

	}

	/**
	 * Retreives the current detailed report that is displayed in the label.
	 *
	 * @return A String object representing a detailed report
	 */
	public String getDetailedReport ( ) {

		String diagnosticText = null;

		if (myOp1Pt != null && myOp2Pt != null) {
			// Fetch data values
			int xDist = getHorzDist();
			int yDist = getVertDist();
			double length = getLength();

			// Generate the Detailed Report string
			DecimalFormat df = new DecimalFormat("0.0");
			// Horz and Vert keep the sign of the drag direction; only Length is always
			// non-negative.
			diagnosticText = " Horz: " + String.valueOf(xDist) + " px "
			               + "\n Vert: " + String.valueOf(yDist) + " px "
			               + "\n Length: ~" + df.format(length) + " px ";

		}

		return (diagnosticText);

	}

	// Method:
	// Deals with the placement, sizing, and content of the information label.
	private void placeLabel ( ) {

		myLabel.setFont(myFont);

		// Generate/set the contents of the label
		if (myDetailed == true) {

			// A plain label shows no line breaks, so the report's lines are broken in HTML.
			myLabel.setText("<html>" + getDetailedReport().replace("\n", "<br>") + "</html>");

		} else {

			myLabel.setText(getSimpleReport());

		}

		// Only attempt to set the location of the label
		// when valid coordinate pairs are present.
		if (myOp1Pt != null && myOp2Pt != null) {

			// Auto-size the label
			CompManip.autoSizeJLabel(myLabel);

			// Place the label beyond the end point, away from the start point
			int x = (myOp2Pt.x > myOp1Pt.x
			         ? myOp2Pt.x + myLabelProximity
			         : myOp2Pt.x - myLabelProximity - myLabel.getWidth());
			int y = (myOp2Pt.y > myOp1Pt.y
			         ? myOp2Pt.y + myLabelProximity
			         : myOp2Pt.y - myLabelProximity - myLabel.getHeight());

			// Compensate for if the points are vertically and
			// horizontally lined up and proximity hacks the label
			if (Math.abs(myOp2Pt.x - myOp1Pt.x) < myLabelProximity) {

				x = myOp2Pt.x - myLabel.getWidth() / 2;

			} else if (Math.abs(myOp2Pt.y - myOp1Pt.y) < myLabelProximity) {

				y = myOp2Pt.y - myLabel.getHeight() / 2;

			}

			myLabel.setLocation(x, y);

		}

	}

}
