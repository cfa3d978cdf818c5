/*
 * Draws dotted rectangles and lines with GraphicsHelper into small images and reads pixels back to
 * pin the dash pattern, where it starts and how it ends on diagonal and steep lines. It also runs
 * an image through the Invert filter, and checks inverse colours and the scale needed to fit a
 * size into a box.
 */
package hwi.general.graphics;

import static org.junit.Assert.*;

import hwi.general.graphics.imaging.Invert;
import hwi.general.graphics.imaging.PlugInFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

public class GraphicsJobTest {

    /**
     * Opaque values as getRGB returns them; TYPE_INT_RGB pixels also read back with alpha FF, so
     * BLACK matches untouched pixels of those images.
     */
    private static final int BLACK = 0xFF000000, WHITE = 0xFFFFFFFF;

    /** A dotted frame drawn as the sand boxes draw guides, the image inverted, its scale found. */
    @Test
    public void dottedFrameInvertedAndScaled() {
        BufferedImage img = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 20, 10);
        g.setColor(Color.WHITE);
        GraphicsHelper.drawDottedRectangle(g, 0, 0, 20, 10, 0, 2, 2);
        g.dispose();
        // A half-transparent pixel inside the frame, whose colour channels are checked after
        // inversion.
        img.setRGB(10, 5, 0x80336699);
        // dashes of 3 pixels (both ends drawn), gaps of 3, clipped at the corner
        int[] top = new int[20];
        img.getRGB(0, 0, 20, 1, top, 0, 20);
        for (int x = 0; x < 20; x++) {
            // With dash 2 and gap 2 the pattern repeats every 6: x = 7 gives 1, white, and x = 10
            // gives 4, black.
            assertEquals("x=" + x, (x % 6) < 3 ? WHITE : BLACK, top[x]);
        }
        // The right side carries on the pattern down from the corner: rows 0 to 2 white, row 3
        // black.
        assertEquals(WHITE, img.getRGB(19, 0));
        assertEquals(WHITE, img.getRGB(19, 2));
        assertEquals(BLACK, img.getRGB(19, 3));
        assertEquals(WHITE, img.getRGB(0, 9));
        // Only the outline is drawn; the interior keeps the black fill.
        assertEquals(BLACK, img.getRGB(5, 5));

        PlugInFilter filter = new Invert();
        // The filter's result is drawn into a fresh ARGB buffer so its pixels can be read with
        // getRGB.
        Image inverted = new ImageIcon(filter.filter(img)).getImage();
        BufferedImage out = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
        out.getGraphics().drawImage(inverted, 0, 0, null);
        assertEquals(BLACK, out.getRGB(0, 0));
        assertEquals(WHITE, out.getRGB(3, 0));
        // Each channel becomes 255 minus its value: 0x33 to 0xCC, 0x66 to 0x99, 0x99 to 0x66.
        assertEquals(0xFFCC9966, out.getRGB(10, 5));

        // The inverse colour flips the three colour channels and keeps alpha 0x80.
        assertEquals(new Color(0xCC, 0x99, 0x66, 0x80), GraphicsHelper.getInverseColor(new Color(0x33, 0x66, 0x99, 0x80)));
        // 400x300 into 200x200 needs the smaller of 200/400 and 200/300, which is 0.5.
        float scale = GraphicsHelper.getRequiredScaleToFit(new Dimension(400, 300), new Dimension(200, 200));
        assertEquals(0.5f, scale, 1e-6);
        // 100x400 into 200x200: the height limits, 200/400 = 0.5, although the width alone would
        // allow 2.
        assertEquals(0.5f, GraphicsHelper.getRequiredScaleToFit(100, 400, 200, 200), 1e-6);
    }

    @Test
    public void dottedLineBranches() {
        BufferedImage img = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        // A line of zero length with offset 0 still marks its one point.
        GraphicsHelper.drawDottedLine(g, 5, 5, 5, 5, 0, 2, 2);
        // With offset 1, the same kind of zero-length line leaves its point unpainted.
        GraphicsHelper.drawDottedLine(g, 3, 8, 3, 8, 1, 2, 2);
        // drawn from its end back to its start: the pattern starts at (11, 11)
        GraphicsHelper.drawDottedLine(g, 11, 11, 0, 0, 0, 1, 1);
        g.dispose();
        assertEquals(WHITE, img.getRGB(5, 5));
        assertEquals(BLACK, img.getRGB(3, 8));
        assertEquals(WHITE, img.getRGB(11, 11));
        assertEquals(WHITE, img.getRGB(10, 10));
        // Dash 1 and gap 1 from (11, 11): that point and (10, 10) form the first dash with both
        // ends drawn, and (9, 9) falls in the gap.
        assertEquals(BLACK, img.getRGB(9, 9));
    }

    @Test
    public void diagonalDottedLineIsDrawnToItsEnd() {
        BufferedImage img = new BufferedImage(21, 21, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        // dashes start every 6 along the line, the last at 24 of 28.3: near (17, 17)
        GraphicsHelper.drawDottedLine(g, 0, 0, 20, 20, 0, 2, 2);
        g.dispose();
        assertEquals(WHITE, img.getRGB(17, 17));
    }

    @Test
    public void steepDottedLineKeepsItsDirection() {
        BufferedImage img = new BufferedImage(11, 31, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        // the last dash starts at 30 of 31.6 along the line and is clamped to the end point
        GraphicsHelper.drawDottedLine(g, 0, 0, 10, 30, 0, 2, 2);
        g.dispose();
        assertEquals(WHITE, img.getRGB(10, 30));
    }
}
