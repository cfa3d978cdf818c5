/*
 * Tests Animator, a component that shows frame images added by URL with a duration each. The tests
 * write solid-colour PNGs to a temporary folder and add them as frames. They then show the
 * component through SwingTestSupport and sample it, by painting it off screen or by reading the
 * screen with Robot, until the expected colour appears or a wait runs out. tearDown calls
 * disposeAll after every test.
 */
package hwi.general.gui;

import static hwi.general.gui.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Frame animation.
 */
public class AnimatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    /**
     * Writes a 16x16 PNG of one colour into the temporary folder and returns its URL, so each
     * frame can be told apart by any pixel.
     */
    private URL frame(String name, Color c) throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        File f = tmp.newFile(name);
        ImageIO.write(img, "png", f);
        return f.toURI().toURL();
    }

    /** Started, the Animator cycles through its frames; stopped, it shows its default image. */
    @Test(timeout = 20000)
    public void animatorCyclesFramesAndStops() throws Exception {
        URL red = frame("r.png", Color.RED), green = frame("g.png", Color.GREEN);
        Animator anim = get(() -> new Animator());
        anim.addFrame(red, 40);
        anim.addFrame(green, 40);
        try {
            // This file is never created, so addFrame must throw FileNotFoundException when it
            // tries to read it.
            anim.addFrame(new File(tmp.getRoot(), "missing.png").toURI().toURL(), 40);
            fail("a frame that cannot be read must be refused");
        } catch (FileNotFoundException expected) {
        }
        run(() -> {
            JPanel host = new JPanel(null);
            host.add(anim);
            show(host, 50, 50);
            // The host has a null layout, so this width of 16 comes from the Animator itself,
            // matching its frames.
            assertEquals(16, anim.getWidth());
        });
        anim.start();
        // Colours seen over successive paints; the wait passes once both frames have appeared, in
        // either order.
        Set<Integer> seen = new HashSet<Integer>();
        try {
            assertTrue(waitFor(5000, () -> {
                seen.add(paint(anim).getRGB(8, 8));
                return seen.contains(Color.RED.getRGB()) && seen.contains(Color.GREEN.getRGB());
            }));
        } finally {
            // Stopping in finally keeps a failed wait from leaving the animation running.
            anim.stop();
        }
        // the default image (defimg.bmp) is black and white
        int c = get(() -> paint(anim).getRGB(0, 0)) & 0xFFFFFF;
        assertTrue(Integer.toHexString(c), c == 0 || c == 0xFFFFFF);
    }

    /** On start the screen shows the current frame at once, not only after its duration. */
    @Test(timeout = 20000)
    public void startShowsTheCurrentFrameAtOnce() throws Exception {
        Animator anim = get(() -> new Animator());
        anim.addFrame(frame("r.png", Color.RED), 3000);
        anim.addFrame(frame("g.png", Color.GREEN), 3000);
        run(() -> {
            JPanel host = new JPanel(null);
            host.add(anim);
            show(host, 50, 50);
        });
        // Robot reads the real screen, so this sees what was actually drawn rather than an
        // off-screen paint.
        Robot robot = new Robot();
        // read on the event thread, as waitFor runs its condition there
        Callable<Integer> onScreen = () -> {
            Point p = anim.getLocationOnScreen();
            return robot.getPixelColor(p.x + 8, p.y + 8).getRGB() & 0xFFFFFF;
        };
        // Before start, the screen must show the black and white default image.
        assertTrue(waitFor(5000, () -> {
            int c = onScreen.call();
            return c == 0 || c == 0xFFFFFF;
        }));
        anim.start();
        try {
            // With frames of 3000 ms, red within 1500 ms shows the first frame is drawn on start
            // and not after its duration.
            assertTrue(waitFor(1500, () -> onScreen.call() == 0xFF0000));
        } finally {
            anim.stop();
        }
    }

    /** A property change listener on the Animator hears its changes, e.g. of the background. */
    @Test(timeout = 20000)
    public void propertyChangeListenerHearsChanges() throws Exception {
        List<String> heard = new ArrayList<String>();
        // Built and changed inside one run, so the listener has fired before the assertion reads
        // the list.
        run(() -> {
            Animator anim = new Animator();
            anim.addPropertyChangeListener(e -> heard.add(e.getPropertyName()));
            anim.setBackground(Color.RED);
        });
        assertTrue(heard.toString(), heard.contains("background"));
    }
}
