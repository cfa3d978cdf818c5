package hwi.general.graphics.imaging;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Static helpers that make scaled or translucent copies of images.
 */
public class ImageHelper {

    /**
     * How pixels are picked when an image is scaled.
     */
    public enum Interpolation {
        /** Nearest neighbour: each pixel is copied, nothing is blended. */
        NONE,
        /** Bilinear blending of the four nearest pixels. */
        BILINEAR,
        /** Bicubic blending of the sixteen nearest pixels. */
        BICUBIC
    }

    /**
     * Makes a copy of an image drawn with the given opacity.
     * @param img the image
     * @param alpha the opacity, from 0 (invisible) to 1 (as it is)
     * @return a new ARGB image of the same size
     */
    public static BufferedImage makeTranslucent(BufferedImage img, float alpha) {
        // The result is ARGB whatever the source type, so the reduced alpha is kept.
        BufferedImage result = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        // Drawing with SRC_OVER onto the fully transparent new image scales each pixel's alpha by
        // alpha. getInstance throws IllegalArgumentException for an alpha outside 0 to 1.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return result;
    }

    /**
     * Scales an image to the largest size that fits in width x height with its aspect ratio kept,
     * e.g. 400x300 into 200x200 gives 200x150.
     * @param img the image
     * @param width the width to fit in
     * @param height the height to fit in
     * @param interp how pixels are picked
     * @return a new ARGB image
     */
    public static BufferedImage scaleImageToBest(BufferedImage img, int width, int height, Interpolation interp) {
        // The smaller ratio makes both sides fit; e.g. 400x300 into 200x200 gives min(0.5, 0.667)
        // = 0.5.
        float factor = Math.min((float) width / img.getWidth(), (float) height / img.getHeight());
        // Each side is at least one pixel, and the cap stops float rounding from exceeding the box
        // by one pixel.
        int w = Math.min(width, Math.max(1, Math.round(img.getWidth() * factor)));
        int h = Math.min(height, Math.max(1, Math.round(img.getHeight() * factor)));
        return scale(img, w, h, interp);
    }

    /**
     * Scales a whole image by a factor, e.g. 100x50 by 2 gives 200x100.
     * @param img the image
     * @param factor the scale factor
     * @param interp how pixels are picked
     * @return a new ARGB image
     */
    public static BufferedImage scaleImage(BufferedImage img, float factor, Interpolation interp) {
        // Each side is at least one pixel, since a BufferedImage cannot have a zero size; e.g. 3x1
        // scaled by 0.2 gives 1x1.
        int w = Math.max(1, Math.round(img.getWidth() * factor));
        int h = Math.max(1, Math.round(img.getHeight() * factor));
        return scale(img, w, h, interp);
    }

    private static BufferedImage scale(BufferedImage img, int w, int h, Interpolation interp) {
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        // Any other value, null included, scales by nearest neighbour.
        Object hint = RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
        if (interp == Interpolation.BILINEAR) {
            hint = RenderingHints.VALUE_INTERPOLATION_BILINEAR;
        } else if (interp == Interpolation.BICUBIC) {
            hint = RenderingHints.VALUE_INTERPOLATION_BICUBIC;
        }
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
        // The whole source is drawn stretched over w x h.
        g.drawImage(img, 0, 0, w, h, null);
        g.dispose();
        return result;
    }
}
