/*
 * Builds gradient test images and checks ImageHelper's scaling into a box, scaling by a factor
 * with pixel copying for Interpolation.NONE, and alpha scaling by makeTranslucent.
 */
package hwi.general.graphics.imaging;

import static org.junit.Assert.*;

import hwi.general.graphics.imaging.ImageHelper.Interpolation;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageHelperTest {

    /**
     * Builds an opaque RGB image whose pixels change with both x and y, so a pixel taken from the
     * wrong place shows up.
     */
    private static BufferedImage image(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // x*7 + y*13 is repeated into all three bytes, with carries once it passes 255,
                // then masked to 24 bits.
                img.setRGB(x, y, (x * 7 + y * 13) * 0x010101 & 0xFFFFFF);
            }
        }
        return img;
    }

    /** The largest size that fits with the aspect kept, for wide and tall images, up and down. */
    @Test
    public void scaleImageToBestFitsAndKeepsAspect() {
        BufferedImage wide = ImageHelper.scaleImageToBest(image(400, 300), 200, 200, Interpolation.NONE);
        assertEquals(200, wide.getWidth());
        assertEquals(150, wide.getHeight());
        // 20x40 into 640x480: the height limits, 480/40 = 12, so the width is 20 * 12 = 240.
        BufferedImage tall = ImageHelper.scaleImageToBest(image(20, 40), 640, 480, Interpolation.BILINEAR);
        assertEquals(240, tall.getWidth());
        assertEquals(480, tall.getHeight());
    }

    /** The whole image times the factor; NONE copies pixels, so (2x,2y) shows pixel (x,y). */
    @Test
    public void scaleImageMultipliesSizeAndNoneIsNearestNeighbour() {
        BufferedImage src = image(30, 20);
        BufferedImage big = ImageHelper.scaleImage(src, 2.0f, Interpolation.NONE);
        assertEquals(60, big.getWidth());
        assertEquals(40, big.getHeight());
        for (int x = 0; x < 30; x += 3) {
            assertEquals(src.getRGB(x, 7), big.getRGB(2 * x, 14));
            // Factor 2 with NONE makes each source pixel a 2x2 block, so both (2x, 14) and (2x +
            // 1, 15) copy (x, 7).
            assertEquals(src.getRGB(x, 7), big.getRGB(2 * x + 1, 15));
        }
        // 30 * 0.5 = 15.
        assertEquals(15, ImageHelper.scaleImage(src, 0.5f, Interpolation.BICUBIC).getWidth());
    }

    @Test
    public void makeTranslucentScalesAlpha() {
        BufferedImage t = ImageHelper.makeTranslucent(image(4, 4), 0.5f);
        int alpha = t.getRGB(1, 1) >>> 24;
        // An opaque source times 0.5 is 127.5; the range allows rounding either way.
        assertTrue("alpha " + alpha, alpha >= 126 && alpha <= 129);
    }
}
