package hwi.general.tools.workarea;

import hwi.general.graphics.imaging.ImageHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.SwingWorker;

/**
 * Magnifying glass tool for the working area component.
 */
public class MagnifierTool extends WorkAreaTool {

	/**
	 * Maximum height of the magnifying glass display when drawn on the working area.
	 */
	private int myGlassHeight = 48;

	/**
	 * Maximum width of the magnifying glass display when drawn on the working area.
	 */
	private int myGlassWidth = 48;

	/**
	 * Magnification for the magnifying glass.
	 */
	private float myMagnification = 2.0f;

	/**
	 * Flags whether the magnifying glass should be drawn as active.
	 */
	private boolean myMagActive = false;

	/**
	 * Holds the latest mouse coordinates.
	 */
	private Point myMousePoint = null;

	/**
	 * Interpolation for the magnifying glass.
	 */
	private ImageHelper.Interpolation myInterpolation = ImageHelper.Interpolation.NONE;

	/**
	 * Buffered version of the working area image.
	 */
	private BufferedImage myBuffer = null;

	/**
	 * Blank mouse cursor used on the working area while the glass is shown.
	 */
	private Cursor myBlankCursor = null;

	/**
	 * Magnifying glass mouse cursor used on the working area.
	 */
	private Cursor myGlassCursor = null;

	/**
	 * Flags whether the buffered image must be refreshed.
	 */
	private boolean myMustRefreshBuffer = true;

	/**
	 * Font that is used to paint the buffering notification on the working area.
	 */
	private Font myMessageFont = new Font("Arial", Font.PLAIN, 14);

	/**
	 * Constructs a new magnifying glass tool.
	 */
	public MagnifierTool ( ) {

		super();

		// Create toolkit cursors
		try {

			BufferedImage im = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			myBlankCursor = Toolkit.getDefaultToolkit().createCustomCursor(im, new Point(0, 0), "DefImg");

			// A missing resource or unreadable image leaves the glass cursor null, and the tool
			// then shows the default cursor.
			BufferedImage img = ImageIO.read(MagnifierTool.class.getClassLoader().getResource("hwi/general/tools/resources/graphics/magglass.png"));
			myGlassCursor = Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(7, 7), "MagGlass");

		} catch (IOException ex) {
			Logger.getLogger(MagnifierTool.class.getName()).log(Level.SEVERE, null, ex);
		}

		setName("Magnifying Glass");
		setCursor(myGlassCursor);

	}

	/**
	 * Ensures that the component will re-buffer its displayed image on next mouse-down event.
	 */
	public void flagToRebuffer ( ) {

		myMustRefreshBuffer = true;

	}

	/**
	 * Sets the interpolation scheme to be used when re-buffering the working area image.
	 *
	 * @param interpolation
	 *          The interpolation to use
	 */
	public void setInterpolation ( ImageHelper.Interpolation interpolation ) {

		myInterpolation = interpolation;
		flagToRebuffer();

	}

	/**
	 * Returns the interpolation scheme to be used when re-buffering the working area image.
	 *
	 * @return The interpolation to use
	 */
	public ImageHelper.Interpolation getInterpolation ( ) {

		return (myInterpolation);

	}

	/**
	 * Sets the magnification to use when constructing the magnifying glass subsection on the working area.
	 *
	 * @param mag
	 *          The new magnification to use
	 */
	public void setMagnification ( float mag ) {

		myMagnification = mag;
		flagToRebuffer();

	}

	/**
	 * Returns the magnification to use when constructing the magnifying glass subsection on the working area.
	 *
	 * @return The magnification in use
	 */
	public float getMagnification ( ) {

		return (myMagnification);

	}

	/**
	 * Sets the maximum width of the magnifying glass display on the working area.
	 *
	 * @param width
	 *          The maximum width to use
	 */
	public void setGlassWidth ( int width ) {

		myGlassWidth = width;

	}

	/**
	 * Returns the maximum width of the magnifying glass display on the working area.
	 *
	 * @return The maximum width currently in use
	 */
	public int getGlassWidth ( ) {

		return (myGlassWidth);

	}

	/**
	 * Sets the maximum height of the magnifying glass display on the working area.
	 *
	 * @param height
	 *          The maximum height to use
	 */
	public void setGlassHeight ( int height ) {

		myGlassHeight = height;

	}

	/**
	 * Returns the maximum height of the magnifying glass display on the working area.
	 *
	 * @return The maximum height currently in use
	 */
	public int getGlassHeight ( ) {

		return (myGlassHeight);

	}

	/**
	 * Activates the magnifying display and makes sure that the mouse cursor does not show up on the working area.
	 */
	@Override
	public void mousePressed ( MouseEvent e ) {

		// Only the primary button turns the glass on, but any button's release in mouseReleased
		// repaints.
		if (e.getButton() == MouseEvent.BUTTON1) {

			// Hide the mouse
			setCursor(myBlankCursor);

			myMousePoint = e.getPoint();
			refresh();

			// Refresh the working area buffer if necessary
			if (myMustRefreshBuffer) {

				refreshBuffer();
				myMustRefreshBuffer = false;

			}

			// Show the magnifying glass pop-up
			doPopupAnimation();

		}

	}

	/**
	 * Deactivates the magnifying glass display and restores the mouse cursor on the working area.
	 */
	@Override
	public void mouseReleased ( MouseEvent e ) {

		if (e.getButton() == MouseEvent.BUTTON1) {

			// Deactivate the magnification
			myMagActive = false;

			// Show the mouse again
			setCursor(myGlassCursor);

			// Forget the point
			myMousePoint = null;

		}

		refresh();

	}

	/**
	 * Drags the magnification window around with the mouse if it's active.
	 */
	@Override
	public void mouseDragged ( MouseEvent e ) {

		if (myMagActive) {

			myMousePoint = e.getPoint();
			refresh();

		}

	}

	/**
	 * Ignored.
	 */
	@Override
	public void mouseMoved ( MouseEvent e ) {
	}

	/**
	 * Paints the magnifying glass component on the working area.
	 */
	@Override
	public void paint ( Graphics2D g ) {

		try {

			if (myMagActive) {

				// The buffer is the whole image scaled by the magnification, so the window and its
				// centre are scaled too. With 48 wide at 2.0, a 96-wide piece centred on twice the
				// mouse x is drawn centred on the mouse.
				int w = (int) (myGlassWidth * myMagnification);
				int h = (int) (myGlassHeight * myMagnification);
				int x = (int) (myMousePoint.x * myMagnification) - w / 2;
				int y = (int) (myMousePoint.y * myMagnification) - h / 2;
				// getSubimage throws near the image edges where the window would leave the buffer;
				// the catch below then skips the glass for that frame.
				BufferedImage magImage = myBuffer.getSubimage(x, y, w, h);
				g.drawImage(magImage, myMousePoint.x - magImage.getWidth() / 2, myMousePoint.y - magImage.getHeight() / 2, null);

				// Draw bounding rectangle
				g.setColor(Color.WHITE);
				// The frame uses w and h, so it lines up with the drawn piece, which getSubimage
				// gives exactly w by h.
				g.drawRect(myMousePoint.x - magImage.getWidth() / 2, myMousePoint.y - magImage.getHeight() / 2, w, h);

			}

		} catch (Exception ex) {
		}

	}

	// Method:
	// Performs the popup rectangle animation seen when the user clicks
	// and holds the magnifying glass.
	private void doPopupAnimation ( ) {

		// Spin off a thread
		new SwingWorker() {
			@Override
			protected Object doInBackground ( ) throws Exception {

				// Determine the popup rectangle's parameters
				int w = (int) (myGlassWidth * myMagnification);
				int h = (int) (myGlassHeight * myMagnification);

				// Draw the rectangle on the canvas
				if (myMousePoint != null) {

					Point p = (Point) myMousePoint.clone();

					// The steps count in tenths, so the last frame is drawn at scale 1.0.
					for (int step = 1; step <= 10; step++) {

						float scale = step / 10f;

						// Put together the frame delay
						double millis = System.currentTimeMillis() + 20;

						// Draw directly to the graphics of the working area host
						Graphics2D g = (Graphics2D)myHost.getGraphics();
						g.setColor(Color.WHITE);
						int x = p.x - (int) (w * scale / 2f);
						int y = p.y - (int) (h * scale / 2f);

						g.drawRect(x, y, (int) (w * scale), (int) (h * scale));
						g.dispose();

						// Wait for frame to elapse
						while (System.currentTimeMillis() < millis && myMousePoint != null) {
						}

						// Wipe off the rectangle
						myHost.repaint(
										x, y,
										(int) (w * scale),
										(int) (h * scale));

					}

				}

				// Turn it back on if the point is still here
				if (myMousePoint != null) {
					myMagActive = true;
				}
				refresh();

				return (null);

			}
		}.execute();

	}

	/**
	 * Re-buffers the working area image for the magnifying glass.
	 */
	public void refreshBuffer ( ) {

		// Tell the user that re-buffering is occurring
		Graphics2D g = (Graphics2D) myHost.getGraphics();
		g.setColor(Color.WHITE);
		g.setFont(myMessageFont);
		// Needs myMousePoint set, so this is only called after a press has stored the point.
		Point p = (Point) myMousePoint.clone();
		int w = g.getFontMetrics().stringWidth("Buffering...");
		g.drawString("Buffering...", p.x - w / 2, p.y);
		g.dispose();

		// Recreate buffer
		myBuffer = ImageHelper.scaleImage(myHost.getOriginalImage(), myMagnification, myInterpolation);

	}

}
