package hwi.general.tools.workarea;

import hwi.general.graphics.FloodFill;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A working area image tool/analyzer that calculates the area in pixels of an irregular shape drawn from mouse input.
 */
public class AreaMeasureTool extends WorkAreaTool {

	// Constants for image drawing etc.
	/**
	 * Size of text displayed on image.
	 */
	private static final int TEXT_SIZE = 12;

	// Points that store the starting point and the latest
	// point of the drawn outline, respectively
	private Point myOp1Pt = null;
	private Point myOp2Pt = null;

	// Color to use when drawing the line
	private Color myColor = Color.WHITE;

	// Font to use when drawing the label text
	private Font myFont = new Font("Dialog", Font.PLAIN, TEXT_SIZE);

	// Pixels' worth of space between label and end of line
	private int myLabelProximity = 10;

	// Image to contain all of the user's input for image manipulation
	private BufferedImage myMaskImage = null;

	// Color to make the drawn outline of the object
	private Color myMaskColor = new Color(255, 0, 0, 55);

	// Color that contrasts with the mask color
	private Color myBlankColor = new Color(0, 0, 0, 0);

	// Count of mask pixels
	private int myMaskCount = 0;

	// Boundaries of mask shape
	private Rectangle myMaskBound = null;

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// CONSTRUCTORS
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * Constructs a new instance of this tool.
	 */
	public AreaMeasureTool ( ) {

		setName("Area Measure Tool");
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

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

	@Override
	public void mousePressed ( MouseEvent e ) {

		myOp1Pt = e.getPoint();
		myOp2Pt = e.getPoint();
		// The mask matches the original image's size, so dragging outside the image leaves no mark
		// rather than failing.
		myMaskImage = new BufferedImage(myHost.getOriginalImage().getWidth(), myHost.getOriginalImage().getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = myMaskImage.getGraphics();
		g.setColor(myBlankColor);
		g.fillRect(0, 0, myMaskImage.getWidth(), myMaskImage.getHeight());
		g.dispose();

		dotPixel(myOp2Pt.x, myOp2Pt.y);
		refresh();

	}

	@Override
	public void mouseDragged ( MouseEvent e ) {

		// The previous end point is copied before it is replaced, so each drag event draws one
		// segment from the last position to the new one.
		Point lastPt = (Point) myOp2Pt.clone();
		myOp2Pt = e.getPoint();
		connectPixels(lastPt, myOp2Pt);
		refresh();

	}

	@Override
	public void mouseReleased ( MouseEvent e ) {

		Point lastPt = myOp2Pt;
		myOp2Pt = e.getPoint();
		// Joining the release point to the last point and back to the start point closes the
		// outline, so the flood fill cannot leak into the shape.
		connectPixels(lastPt, myOp2Pt);
		connectPixels(myOp2Pt, myOp1Pt);
		fillBlob();

		// The message dialog is shown later on the event thread, so this handler returns and the
		// refresh below runs without waiting for the dialog to close.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run ( ) {

				JOptionPane.showMessageDialog(myHost, "Width: "
						+ myMaskBound.width + " px"
						+ "\nHeight: "
						+ myMaskBound.height + " px"
						+ "\n\nArea: "
						+ myMaskCount + " px",
						"Area Measurement",
						JOptionPane.INFORMATION_MESSAGE);

			}
		});
		refresh();

	}

	@Override
	public void paint ( Graphics2D g ) {

		if (myOp1Pt != null && myOp2Pt != null) {
			g.drawImage(myMaskImage, 0, 0, myHost);
		}

	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// CLASS SPECIFIC METHODS
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	private void connectPixels ( Point p1, Point p2 ) {

		// A segment with an end outside the mask is clipped at the image edge, so a drag that
		// leaves the image still closes the outline along the edge.
		Graphics2D g = (Graphics2D) myMaskImage.getGraphics();
		g.setColor(myMaskColor);
		g.drawLine(p1.x, p1.y, p2.x, p2.y);
		g.dispose();


	}

	private void dotPixel ( int x, int y ) {

		if (x >= 0 && x < myMaskImage.getWidth()
	     && y >= 0 && y < myMaskImage.getHeight()) {

			myMaskImage.setRGB(x, y, myMaskColor.getRGB());

	 }

	}

	// Floods the area outside the outline from the top-left corner,
	// then inverts so that only the enclosed shape remains masked.
	private void fillBlob ( ) {

		// The fill starts at the top-left corner, so a shape that covers that pixel is filled from
		// the inside and the inverted count holds the outside.
		Color backColor = new Color(myMaskImage.getRGB(0, 0));
		FloodFill f = new FloodFill(myMaskImage);
		f.fill(0, 0, myMaskColor);
		myMaskImage = f.getImage();
		myMaskImage = invertMask(myMaskImage);
		refresh();

	}

	/**
	 * Pixels with any red are outside; the rest are counted as the shape and get its bounds. With
	 * no shape pixels, the bounds are an empty rectangle at 0, 0.
	 */
	public BufferedImage invertMask ( BufferedImage img ) {

		myMaskCount = 0;
		int t = Integer.MAX_VALUE;
		int b = 0;
		int l = Integer.MAX_VALUE;
		int r = 0;
		BufferedImage newImg = new BufferedImage(img.getWidth(), img.getHeight(), img.getType());

		// The outer loop runs over columns and the inner over rows, so h is the x coordinate and v
		// the y coordinate.
		for (int h = 0; h < img.getWidth(); h++) {
			for (int v = 0; v < img.getHeight(); v++) {
				Color c1 = new Color(img.getRGB(h, v));
				if (c1.getRed() > 0) {
					newImg.setRGB(h, v, myBlankColor.getRGB());
				} else {
					myMaskCount++;
					if (v < t) {
						t = v;
					}
					if (v > b) {
						b = v;
					}
					if (h < l) {
						l = h;
					}
					if (h > r) {
						r = h;
					}
					newImg.setRGB(h, v, myMaskColor.getRGB());
				}
			}
		}

		// Width and height count both ends, as MathHelper.getRectangle does; a shape covering
		// columns 3 to 7 reports width 5.
		myMaskBound = (myMaskCount == 0 ? new Rectangle() : new Rectangle(l, t, r - l + 1, b - t + 1));

		return (newImg);

	}

}
