package hwi.general.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SlideShowFormTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Paints the form into an image and returns the colour at its centre. */
    private static Color centre(final SlideShowForm form) throws Exception {
        final int[] rgb = new int[1];
        // Paints on the event thread; the array carries the pixel out of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            BufferedImage shot = new BufferedImage(form.getWidth(), form.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = shot.getGraphics();
            form.paint(g);
            g.dispose();
            rgb[0] = shot.getRGB(shot.getWidth() / 2, shot.getHeight() / 2);
        });
        return new Color(rgb[0]);
    }

    private static void waitFor(SlideShowForm form, Color expected) throws Exception {
        // Polls for up to 60 x 100 ms, about 6 s. The final assert then fails with the colour
        // actually seen.
        for (int i = 0; i < 60 && !expected.equals(centre(form)); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, centre(form));
    }

    /** Writes a PNG slide of the given size, filled with one colour, into the temporary folder. */
    private File slide(String name, Color c, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        File file = tmp.newFile(name);
        ImageIO.write(img, "png", file);
        return file;
    }

    private static void keys(final SlideShowForm form, final int... codes) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int code : codes) {
                // Action keys have no character, so only KEY_PRESSED with CHAR_UNDEFINED is sent.
                form.dispatchEvent(new KeyEvent(form, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
                        KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    @Test(timeout = 30000)
    public void resumingAfterRightShowsTheSlideAfterTheNewOne() throws Exception {
        ArrayList<File> files = new ArrayList<File>();
        for (Color c : new Color[] {Color.RED, Color.GREEN, Color.BLUE}) {
            files.add(slide("slide" + files.size() + ".png", c, 40, 30));
        }
        final SlideShowForm form = new SlideShowForm();
        form.setFiles(files);
        // Slides of 20 s mean only the keys can bring the blue slide within the timeout.
        form.setSlideDuration(20000);
        form.setDevice(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
        SwingUtilities.invokeAndWait(form::doShow);
        try {
            waitFor(form, Color.RED);
            // Lets the show's busy-wait loop get compiled; it must still see the keys.
            Thread.sleep(1500);
            // Right goes to the green slide and pauses; Down resumes, and the next slide is blue
            // at once, long before the red slide's time is up.
            keys(form, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN);
            waitFor(form, Color.BLUE);
        } finally {
            // Escape and dispose run even when the test fails, so the full-screen window does not
            // outlive it.
            keys(form, KeyEvent.VK_ESCAPE);
            SwingUtilities.invokeAndWait(form::dispose);
        }
    }

    /** A slide of another shape clears what the previous slide covered. */
    @Test(timeout = 30000)
    public void smallerSlideLeavesNothingOfThePreviousOne() throws Exception {
        ArrayList<File> files = new ArrayList<File>();
        files.add(slide("shape0.png", Color.RED, 40, 10));
        files.add(slide("shape1.png", Color.GREEN, 10, 30));
        final SlideShowForm form = new SlideShowForm();
        form.setFiles(files);
        final int[] rgb = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            BufferedImage shot = new BufferedImage(form.getWidth(), form.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = shot.getGraphics();
            // the wide red slide fills the frame's width, the tall green one only its middle
            form.goTo(0);
            form.paint(g);
            form.goTo(1);
            form.paint(g);
            g.dispose();
            // (5, middle) was red from the wide slide and lies outside the narrow green one. It
            // must be black, with alpha masked off, so the second paint has to clear it.
            rgb[0] = shot.getRGB(5, shot.getHeight() / 2) & 0xFFFFFF;
            form.dispose();
        });
        assertEquals(0, rgb[0]);
    }

    /** A file that is no image is passed over like one that fails to load; the show goes on. */
    @Test(timeout = 30000)
    public void fileThatIsNoImageDoesNotStopTheShow() throws Exception {
        ArrayList<File> files = new ArrayList<File>();
        files.add(slide("mixed0.png", Color.RED, 40, 30));
        // An empty file, then text: a .png that is no image. With 300 ms slides, blue must still
        // come up.
        files.add(tmp.newFile("mixed1.png"));
        Files.writeString(files.get(1).toPath(), "no image");
        files.add(slide("mixed2.png", Color.BLUE, 40, 30));
        final SlideShowForm form = new SlideShowForm();
        form.setFiles(files);
        form.setSlideDuration(300);
        form.setDevice(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
        SwingUtilities.invokeAndWait(form::doShow);
        try {
            waitFor(form, Color.BLUE);
        } finally {
            keys(form, KeyEvent.VK_ESCAPE);
            SwingUtilities.invokeAndWait(form::dispose);
        }
    }
}
