package hwi.general.graphics;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Fills the 4-connected region of one exact ARGB value in an image with a colour. The fill uses
 * its own stack, not recursion, so the region can be the whole image.
 */
public class FloodFill {

    private BufferedImage myImage = null;

    /**
     * Creates a fill that works on the given image in place.
     * @param image the image to fill
     */
    public FloodFill(BufferedImage image) {
        myImage = image;
    }

    /**
     * Fills every pixel that has the seed pixel's ARGB value and is joined to the seed through
     * left, right, up or down neighbours of that value (not diagonals). Does nothing when the
     * seed already has the fill colour.
     * @param x the seed's x
     * @param y the seed's y
     * @param color the fill colour
     */
    public void fill(int x, int y, Color color) {
        // A seed outside the image throws from getRGB.
        int target = myImage.getRGB(x, y);
        int fill = color.getRGB();
        // The seen array alone would stop endless revisits; this check just saves the work of
        // repainting the region with its own colour.
        if (target == fill) {
            return;
        }
        int w = myImage.getWidth();
        int h = myImage.getHeight();
        // Pixels are marked when pushed, so each is pushed once and w * h entries suffice.
        boolean[] seen = new boolean[w * h];
        // Pixel (x, y) is stored as y * w + x, e.g. (3, 2) in a 10-wide image is 23; w * h must
        // fit an int.
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int p = stack[--top];
            int px = p % w;
            int py = p / w;
            myImage.setRGB(px, py, fill);
            int[][] next = {{px - 1, py}, {px + 1, py}, {px, py - 1}, {px, py + 1}};
            for (int[] n : next) {
                if (n[0] >= 0 && n[0] < w && n[1] >= 0 && n[1] < h) {
                    int q = n[1] * w + n[0];
                    // The match is on the exact ARGB value, so pixels that differ only in alpha
                    // are not filled.
                    if (!seen[q] && myImage.getRGB(n[0], n[1]) == target) {
                        seen[q] = true;
                        stack[top++] = q;
                    }
                }
            }
        }
    }

    /**
     * @return the filled image (the one given to the constructor)
     */
    public BufferedImage getImage() {
        return myImage;
    }
}
