/*
 * Exercises four picture components on the Swing event thread: ImageThumb, Magnifier,
 * JVerticalLabel and SlideShowForm. Each one is checked by painting it into an off-screen image
 * and sampling pixel colours. Fixture pictures are single-colour fills from solid, and png writes
 * them into a per-test temporary folder when a component must read a file or URL. All Swing work
 * goes through run or get from SwingTestSupport. The slide show is polled with waitFor because its
 * slides change over time rather than on the calling thread.
 */
package hwi.general.gui;

import static hwi.general.gui.SwingTestSupport.*;
import static org.junit.Assert.*;

import hwi.general.graphics.imaging.ImageHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SlideShowForm; PictureFrame, ImageThumb and Magnifier; JVerticalLabel.
 */
public class PicturesTest {

    /**
     * Files made through tmp are deleted after each test, so names such as a.png can repeat across
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        // Windows opened by show or doShow would otherwise stay open into later tests.
        disposeAll();
    }

    private static BufferedImage solid(int w, int h, Color c) {
        // TYPE_INT_RGB has no alpha, so every pixel read back equals the opaque Color.getRGB
        // values the tests compare with.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    /**
     * Writes the picture as PNG so components that load from a file or URL get exactly the fill
     * colour back.
     */
    private File png(String name, BufferedImage img) throws Exception {
        File f = tmp.newFile(name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** An ImageThumb read from a URL stretches the picture over the tile inside its dark border. */
    @Test(timeout = 20000)
    public void imageThumbStretchesPictureInsideBorder() throws Exception {
        // The 8x4 picture is not square. Scaled with its shape kept to 64 wide, it would cover
        // only about rows 16 to 48. Blue at y=50 and y=5 therefore shows it is stretched.
        java.net.URL url = png("blue.png", solid(8, 4, Color.BLUE)).toURI().toURL();
        run(() -> {
            ImageThumb thumb = new ImageThumb(url);
            assertEquals(new Dimension(64, 64), thumb.getSize());
            BufferedImage out = paint(thumb);
            assertEquals(Color.BLUE.getRGB(), out.getRGB(32, 50));
            assertEquals(Color.BLUE.getRGB(), out.getRGB(60, 5));
            // x=2 lies inside the border, so the picture must not cover it.
            assertEquals(Color.DARK_GRAY.getRGB(), out.getRGB(2, 32));
        });
    }

    /** A switched-on Magnifier draws the box under the pointer twice as large, framed in white. */
    @Test(timeout = 20000)
    public void magnifierEnlargesBoxUnderPointer() throws Exception {
        run(() -> {
            BufferedImage img = solid(100, 100, Color.GRAY);
            // A single black pixel in a grey field marks exactly where the enlarged box must land.
            img.setRGB(50, 50, Color.BLACK.getRGB());
            Magnifier m = new Magnifier();
            m.setImage(img);
            m.setSize(100, 100);
            // Before magnifying is switched on, (51,51) shows the image as it is, which is grey
            // there.
            assertEquals(Color.GRAY.getRGB(), paint(m).getRGB(51, 51));
            m.setMagnifyOn(true);
            // A MOUSE_MOVED event with no button sets the pointer position that the box is taken
            // around.
            mouse(m, MouseEvent.MOUSE_MOVED, 50, 50);
            BufferedImage out = paint(m);
            // box pixel (5,5) is image (50,50); at 2x it covers (50..51, 50..51)
            assertEquals(Color.BLACK.getRGB(), out.getRGB(51, 51));
            // With box pixel 5 drawn at x=50 and doubled, the enlarged box starts at x=40, so x=39
            // falls on the white frame just outside it.
            assertEquals(Color.WHITE.getRGB(), out.getRGB(39, 50));
            // Magnifying must not replace the image that setImage was given.
            assertSame(img, m.getImage());
        });
    }

    /** JVerticalLabel: a JLabel's size turned, and its text drawn up the tile, in both directions. */
    @Test(timeout = 20000)
    public void verticalLabelIsTurned() throws Exception {
        run(() -> {
            String text = "Vertical text";
            // A plain JLabel gives the unturned size that the vertical label must swap.
            Dimension flat = new JLabel(text).getPreferredSize();
            for (boolean clockwise : new boolean[] {true, false}) {
                JVerticalLabel v = new JVerticalLabel(text, null, JLabel.LEADING, clockwise);
                Dimension d = v.getPreferredSize();
                assertEquals(new Dimension(flat.height, flat.width), d);
                v.setSize(d);
                BufferedImage out = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
                // Paints straight into the image, without a frame, after setSize gives the label
                // its preferred size.
                v.paint(out.getGraphics());
                // The bounds start inverted, so the first ink pixel found sets all four of them.
                int minX = d.width, maxX = -1, minY = d.height, maxY = -1;
                // The corner is taken as background, which needs the text to stay clear of (0,0).
                int bg = out.getRGB(0, 0);
                for (int x = 0; x < d.width; x++) {
                    for (int y = 0; y < d.height; y++) {
                        if (out.getRGB(x, y) != bg) {
                            minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                            minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                        }
                    }
                }
                // Text drawn up the tile makes ink over three times taller than wide. maxX >= minX
                // needs at least one ink pixel, since with none maxX stays -1 and minX stays
                // d.width.
                assertTrue("ink " + minX + ".." + maxX + " x " + minY + ".." + maxY,
                    maxY - minY > 3 * (maxX - minX) && maxX >= minX);
            }
        });
    }

    /** A looping slide show shows each file scaled to the screen; Escape ends it. */
    @Test(timeout = 30000)
    public void slideShowShowsSlidesUntilEscape() throws Exception {
        ArrayList<File> files = new ArrayList<File>();
        // The two slides have opposite shapes, so either one scaled to the screen must still cover
        // its centre.
        files.add(png("a.png", solid(40, 20, Color.RED)));
        files.add(png("b.png", solid(20, 40, Color.BLUE)));
        // get builds and shows the form on the event thread and hands it back for polling.
        SlideShowForm show = get(() -> {
            SlideShowForm s = new SlideShowForm();
            s.setDevice(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
            s.setFiles(files);
            // A short duration with looping lets both slides come round many times within the
            // ten-second wait.
            s.setSlideDuration(150);
            s.setLoop(true);
            s.setShowKeys(true);
            s.setInterpolation(ImageHelper.Interpolation.BILINEAR);
            s.doShow();
            return s;
        });
        // Centre colours from every poll are collected, so the test passes once both slides have
        // been seen in any order.
        Set<Integer> seen = new HashSet<Integer>();
        assertTrue(waitFor(10000, () -> {
            BufferedImage out = new BufferedImage(show.getWidth(), show.getHeight(), BufferedImage.TYPE_INT_RGB);
            show.paint(out.getGraphics());
            seen.add(out.getRGB(show.getWidth() / 2, show.getHeight() / 2));
            return seen.contains(Color.RED.getRGB()) && seen.contains(Color.BLUE.getRGB());
        }));
        // The Escape press is sent on the event thread like a real key.
        run(() -> show.dispatchEvent(new KeyEvent(show, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertTrue(waitFor(5000, () -> !show.isVisible()));
    }
}
