package hwi.general.graphics;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class FloodFillTest {

    /**
     * The fill colour is translucent, so the fill has to match whole ARGB values, alpha included.
     */
    private static final Color MASK = new Color(255, 0, 0, 55);

    /**
     * As AreaMeasureTool uses it: the outside of a closed outline with diagonal sides is filled
     * from (0,0), the inside (and a pixel one alpha step off the seed value) is not reached.
     */
    @Test
    public void fillsOutsideOfDiagonalOutlineOnly() {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(MASK);
        // The diamond's diagonal sides touch only at pixel corners, so the inside stays closed
        // only to a fill that never steps diagonally.
        g.drawPolygon(new int[] {20, 35, 20, 5}, new int[] {5, 20, 35, 20}, 4);
        g.dispose();
        // This pixel differs from the transparent seed value 0 in alpha alone, and it must be left
        // unfilled.
        img.setRGB(39, 0, 0x01000000);
        FloodFill f = new FloodFill(img);
        f.fill(0, 0, MASK);
        assertSame(img, f.getImage());
        assertEquals(MASK.getRGB(), img.getRGB(0, 0));
        // The far corner is reached only by going round the whole outline.
        assertEquals(MASK.getRGB(), img.getRGB(39, 39));
        assertEquals(0x01000000, img.getRGB(39, 0));
        // At x 20 the diamond's sides are at y 5 and 35, and at y 20 they are at x 5 and 35, so
        // these pixels lie inside.
        for (int y = 12; y <= 28; y++) {
            assertEquals("inside at y " + y, 0, img.getRGB(20, y));
        }
        assertEquals(0, img.getRGB(13, 20));
    }

    /** A seed already of the fill colour changes nothing; a whole large image fills without recursion. */
    @Test
    public void seedOfFillColourIsNoOpAndLargeRegionFills() {
        // 1500 x 1500 is 2,250,000 pixels in one region.
        BufferedImage img = new BufferedImage(1500, 1500, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(5, 5, Color.BLUE.getRGB());
        // The seed already holds the fill colour, so its transparent neighbour stays 0.
        new FloodFill(img).fill(5, 5, Color.BLUE);
        assertEquals(0, img.getRGB(6, 5));
        // The second fill flows round the single blue pixel and leaves it blue.
        new FloodFill(img).fill(0, 0, Color.GREEN);
        assertEquals(Color.GREEN.getRGB(), img.getRGB(1499, 1499));
        assertEquals(Color.BLUE.getRGB(), img.getRGB(5, 5));
    }
}
