/*
 * Shows a list of image files full screen as a timed slide show driven by a background worker.
 * Callers set the device, files, duration and options, then call doShow, which takes over the
 * device's screen and runs a loop that loads each slide scaled to the frame, preloads the next one
 * and waits out the duration. Keys on the event thread move, pause or end the show through
 * volatile flags the loop polls. The show ends after the last slide unless looping is set.
 */
package hwi.general.gui;

import hwi.general.graphics.imaging.ImageHelper;

import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingWorker;

import org.jdesktop.layout.GroupLayout;

public class SlideShowForm extends JFrame {
	private GraphicsEnvironment myEnvironment = null;
	private DisplayMode[] myPossibleModes = null;
	private DisplayMode myDisplayMode = null;
	private int myCurrentSlide = 0;
	private volatile boolean myPaused = false;
	private volatile boolean mySkip = false;
	private volatile boolean myFinished = false;
	private BufferedImage myCurrentImage = null;
	private BufferedImage myNextImage = null;
	private SlideShowForm mySelf = this;
	private BufferedImage myPlayImage = null;
	private BufferedImage myPausedImage = null;
	// options & attributes
	// ================================================
	private boolean myDoLoop = false;
	private boolean myDoShowFilenames = false;
	private boolean myDoShowKeys = false;
	private ImageHelper.Interpolation myScaleInterpolation = ImageHelper.Interpolation.NONE;
	private GraphicsDevice myDevice = null;
	private ArrayList<File> mySlideFiles = new ArrayList<File>();
	private int mySlideDuration = 0;

	// option & attribute accessors
	// ================================================================
	public void setLoop(boolean loop) {
		myDoLoop = loop;
	}

	public void setShowFilenames(boolean showFilenames) {
		myDoShowFilenames = showFilenames;
	}

	public void setShowKeys(boolean showKeys) {
		myDoShowKeys = showKeys;
	}

	public void setInterpolation(ImageHelper.Interpolation interp) {
		myScaleInterpolation = interp;
	}

	public void setDevice(GraphicsDevice device) {
		myDevice = device;
	}

	public void setFiles(ArrayList<File> slideFiles) {
		mySlideFiles = slideFiles;
	}

	public void setSlideDuration(int durationInMillis) {
		mySlideDuration = durationInMillis;
	}

	private void init() {
		try {
			// Both overlays are loaded from the class path at half opacity; on a read error it is
			// logged and the overlay stays null.
			myPlayImage = ImageHelper.makeTranslucent(ImageIO.read(SlideShowForm.class.getClassLoader().getResource(
				"hwi/general/gui/resources/graphics/ss_controls2.png")), 0.5f);
			myPausedImage = ImageHelper.makeTranslucent(ImageIO.read(SlideShowForm.class.getClassLoader().getResource(
				"hwi/general/gui/resources/graphics/ss_controls1.png")), 0.5f);
		} catch (IOException ex) {
			Logger.getLogger(SlideShowForm.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Returns the first given mode, in array order, that matches any mode the device reports, or
	 * null if none does; myDevice must be set first.
	 */
	public DisplayMode findFirstCompatibleMode(DisplayMode modes[]) {
		DisplayMode[] goodModes = myDevice.getDisplayModes();
		for (int i = 0; i < modes.length; i++) {
			for (int j = 0; j < goodModes.length; j++) {
				if (displayModesMatch(modes[i], goodModes[j])) {
					return modes[i];
				}

			}

		}

		return null;
	}

	public boolean displayModesMatch(DisplayMode mode1, DisplayMode mode2) {
		if (mode1.getWidth() != mode2.getWidth() || mode1.getHeight() != mode2.getHeight()) {
			return false;
		}

		// BIT_DEPTH_MULTI on either side matches any depth: 32 against BIT_DEPTH_MULTI passes, 32
		// against 16 fails.
		if (mode1.getBitDepth() != DisplayMode.BIT_DEPTH_MULTI && mode2.getBitDepth() != DisplayMode.BIT_DEPTH_MULTI && mode1.getBitDepth() != mode2.getBitDepth()) {
			return false;
		}

		// Likewise an unknown refresh rate on either side matches any rate.
		if (mode1.getRefreshRate() != DisplayMode.REFRESH_RATE_UNKNOWN && mode2.getRefreshRate() != DisplayMode.REFRESH_RATE_UNKNOWN && mode1.getRefreshRate() != mode2.getRefreshRate()) {
			return false;
		}

		return true;
	}

	/**
	 * Needs myDevice set first; the flags are reset but myCurrentSlide is kept, so a second show
	 * starts where the last one stopped.
	 */
	public void doShow() {
		myDevice.setFullScreenWindow(this);

		myFinished = false;
		mySkip = false;
		myPaused = false;
		setVisible(true);
		setFocusable(true);
		setFocusableWindowState(true);
		requestFocus();

		// The slide loop runs on a worker thread and busy-waits, so the key handler on the event
		// thread can change the pause, skip and finished flags (volatile, so the loop sees them)
		// while it waits.
		new SwingWorker() {
			@Override
			protected Object doInBackground() throws Exception {
				long time = 0;
				while (!myFinished) {
					// The deadline is fixed before loading, so load and scaling time counts
					// against the slide's duration.
					time = System.currentTimeMillis() + mySlideDuration;
					// Uses the image preloaded on the previous pass if there is one, else loads
					// now, as on the first slide or after goTo cleared it.
					if (myNextImage != null)
						myCurrentImage = myNextImage;
					else myCurrentImage = preload(myCurrentSlide);
					myNextImage = null;
					// A slide that failed to load gets no preload or repaint, yet the loop still
					// waits out its duration.
					if (myCurrentImage != null) {
						myNextImage = preload(getNextIndex());
						repaint();
					}
					// && binds tighter than ||, so a pause holds the loop whatever skip or the
					// clock say; unpaused, it waits until skip is set or the deadline passes.
					while (!mySkip && System.currentTimeMillis() < time || myPaused) {
						// wait
					}
					mySkip = false;
					myCurrentSlide = getNextIndex();
					// Wrapping to 0 ends a non-looping show: with three files the slides run 0, 1,
					// 2 and the loop stops when the index wraps from 2 to 0.
					if (myCurrentSlide == 0 && !myDoLoop) {
						myFinished = true;
					}
				}

				// clean up
				mySelf.setVisible(false);
				myDevice.setFullScreenWindow(null);
				return mySelf;
			}
		}.execute();
	}

	/**
	 * Returns the file at index scaled to the frame's current size with the chosen interpolation,
	 * or null when it can't be read or decoded.
	 */
	private BufferedImage preload(int index) {
		try {
			// ImageIO.read gives null for a file no reader knows, e.g. a text file among the slides.
			BufferedImage image = ImageIO.read(mySlideFiles.get(index));
			return image == null ? null : ImageHelper.scaleImageToBest(image, getWidth(), getHeight(), myScaleInterpolation);
		} catch (IOException ex) {
			Logger.getLogger(SlideShowForm.class.getName()).log(Level.SEVERE, null, ex);
		}

		return null;
	}

	/**
	 * Past the last index it wraps to 0; an empty list also gives 0.
	 */
	private int getNextIndex() {
		if (myCurrentSlide < mySlideFiles.size() - 1) {
			return myCurrentSlide + 1;
		} else {
			return 0;
		}
	}

	private int getPrevIndex() {
		if (myCurrentSlide > 0) {
			return myCurrentSlide - 1;
		} else {
			return mySlideFiles.size() - 1;
		}
	}

	public void goTo(int index) {
		myCurrentSlide = index;
		myCurrentImage = preload(myCurrentSlide);
		// The image preloaded for the old slide's successor is dropped; the show loads the new one.
		myNextImage = null;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		// The whole frame is cleared first, so a smaller slide leaves nothing of the one before.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (myCurrentImage != null) {
			// Centres the image: a 1920-wide frame and a 1280-wide image give x = 960 - 640 = 320.
			int x = (getWidth() / 2) - (myCurrentImage.getWidth() / 2);
			int y = (getHeight() / 2) - (myCurrentImage.getHeight() / 2);
			g.drawImage(myCurrentImage, x, y, this);
			if (myDoShowFilenames) {
				g.setColor(Color.WHITE);
				g.drawString(mySlideFiles.get(myCurrentSlide).getName(), x + 10, y + 20);
			}
			if (myDoShowKeys) {
				if (myPaused) {
					// The overlay sits 10 pixels in from the image's bottom-right corner.
					g.drawImage(myPausedImage, x + myCurrentImage.getWidth() - myPausedImage.getWidth() - 10, y + myCurrentImage.getHeight() - myPausedImage.getHeight() - 10, this);
				} else {
					g.drawImage(myPlayImage, x + myCurrentImage.getWidth() - myPlayImage.getWidth() - 10, y + myCurrentImage.getHeight() - myPlayImage.getHeight() - 10, this);
				}
			}
		}
	}

	public SlideShowForm() {
		initComponents();
		init();
	}

	/** Sets up the undecorated frame, its key handling and layout. */
	private void initComponents() {

		setAlwaysOnTop(true);
		setBackground(new Color(0, 0, 0));
		setUndecorated(true);
		addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent evt) {
				formKeyPressed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 300, Short.MAX_VALUE));

		pack();
	}

	private void formKeyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
			// Escape and Up both end the show: unpausing and skipping release the wait at once,
			// and finished stops the loop.
			case KeyEvent.VK_ESCAPE:
				myPaused = false;
				myFinished = true;
				mySkip = true;
				break;
			// Manual navigation pauses the show, and the skip flag restarts the wait once it is
			// unpaused. The pause is set first, so the show's loop never sees the skip alone.
			case KeyEvent.VK_LEFT:
				myPaused = true;
				mySkip = true;
				goTo(getPrevIndex());
				break;
			case KeyEvent.VK_UP:
				myPaused = false;
				myFinished = true;
				mySkip = true;
				break;
			case KeyEvent.VK_RIGHT:
				myPaused = true;
				mySkip = true;
				goTo(getNextIndex());
				break;
			// Down toggles the pause; after a pause longer than the slide's remaining time, the
			// show moves on at once.
			case KeyEvent.VK_DOWN:
				myPaused = !myPaused;
				break;
		}
		// Repaints so the play or pause overlay follows the new state.
		repaint();
	}
}
