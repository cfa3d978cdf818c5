package hwi.general.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingWorker;
import javax.swing.event.MouseInputAdapter;

import org.jdesktop.layout.GroupLayout;

/**
 * A transparent component that shields other components (ie: disables them)
 * while one is doing a busy task.
 */
public class Shield extends JComponent {
	/**
	 * Highest alpha the backing fill reaches; a fade runs from 0 to 160, about one step per
	 * millisecond, so one fade takes roughly 160 ms or more.
	 */
	private final static int MAX_OPACITY = 160;
	private final static long FADE_DELAY = 1; // in millis
	private BufferedImage myImage = null;
	private Color myBlockingColor = new Color(255, 255, 255);
	private volatile int myBackingOpacity = 0;
	// The latest fade, set on the event thread; an older fade stops at its next step.
	private volatile SwingWorker myFader = null;
	private boolean myFadingOut = false;

	public void setImage(BufferedImage img) {
		myImage = img;
		repaint();
	}

	public BufferedImage getImage() {
		return myImage;
	}

	public Shield() {
		initComponents();

		// swallow all mouse input so the components underneath receive none
		MouseInputAdapter adapter = new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseDragged(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseMoved(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}
		};
		// The same adapter is registered for both listener kinds, so clicks, presses and motion
		// all stop here.
		addMouseListener(adapter);
		addMouseMotionListener(adapter);

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public Shield(BufferedImage image) {
		this();
		myImage = image;
	}

	@Override
	public void paint(Graphics g) {
		// Children are drawn first, so the tint and the image cover them.
		super.paint(g);

		try {
			g.setColor(new Color(myBlockingColor.getRed(),
				myBlockingColor.getGreen(), myBlockingColor.getBlue(),
				myBackingOpacity));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Alpha 0 skips the fill, which leaves the component fully transparent before any fade has
		// run.
		if (myBackingOpacity > 0)
			g.fillRect(0, 0, getWidth(), getHeight());
		if (myImage != null) {
			// Centres the image; an image larger than the component gets negative offsets and is
			// clipped on both sides.
			int x = (getWidth() / 2) - (myImage.getWidth() / 2);
			int y = (getHeight() / 2) - (myImage.getHeight() / 2);
			g.drawImage(myImage, x, y, this);
		}
	}

	/**
	 * Fades only when the target state differs from the current one (a running fade-out counts as
	 * hidden), so a repeated call with the same argument starts no worker. Each step busy-waits
	 * FADE_DELAY on a worker thread, then repaints with the next alpha. Call on the event thread.
	 */
	public void doFade(final boolean toVisible) {
		final Shield self = this;
		SwingWorker fader = null;

		// The fade-in ends at MAX_OPACITY + 1, because the loop increments once more after the
		// last repaint at MAX_OPACITY.
		if (toVisible && (!isVisible() || myFadingOut)) {
			setVisible(true);
			myBackingOpacity = 0;
			fader = new SwingWorker() {
				@Override
				protected Object doInBackground() throws Exception {
					while (myFader == this && myBackingOpacity <= MAX_OPACITY) {
						long millis = System.currentTimeMillis();
						while (System.currentTimeMillis() < millis + FADE_DELAY) {
						}
						self.repaint();
						myBackingOpacity++;
					}
					return this;
				}
			};

		} else if (!toVisible && isVisible() && !myFadingOut) {
			myBackingOpacity = MAX_OPACITY;
			fader = new SwingWorker() {
				@Override
				protected Object doInBackground() throws Exception {
					while (myFader == this && myBackingOpacity > 0) {
						long millis = System.currentTimeMillis();
						while (System.currentTimeMillis() < millis + FADE_DELAY) {
						}
						self.repaint();
						myBackingOpacity--;
					}
					return this;
				}

				@Override
				protected void done() {
					// Hidden on the event thread only after opacity reaches 0, so the fade-out is
					// fully drawn before the component disappears, and not if a fade-in took over.
					if (myFader == this) {
						myFadingOut = false;
						self.setVisible(false);
					}
				}
			};
		}

		if (fader != null) {
			myFadingOut = !toVisible;
			myFader = fader;
			fader.execute();
		}
	}

	private void initComponents() {
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 300, Short.MAX_VALUE));
	}
}
