package hwi.general.gui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * A component that shows a picture, either unscaled at its top left corner or stretched over
 * the whole component.
 */
public class PictureFrame extends JPanel implements Serializable {

    /**
     * How the picture is laid out in the component.
     */
    public enum ImageLayoutModes {
        /** The picture unscaled at (0,0), so component coordinates are picture coordinates. */
        NORMAL,
        /** The picture stretched over the whole component. */
        STRETCH
    }

    private BufferedImage myImage = null;
    private ImageLayoutModes myLayoutMode = ImageLayoutModes.NORMAL;

    /**
     * Creates a frame with no picture.
     */
    public PictureFrame() {
    }

    /**
     * Creates a frame with the picture read from a URL; a picture that cannot be read is logged
     * and the frame stays empty.
     * @param imageURL where the picture is read from
     */
    public PictureFrame(URL imageURL) {
        try {
            // ImageIO.read returns null when no reader knows the format, so the frame can stay
            // empty without a log entry.
            myImage = ImageIO.read(imageURL);
        } catch (IOException ex) {
            Logger.getLogger(PictureFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sets how the picture is laid out.
     * @param mode the layout mode
     */
    public void setLayoutMode(ImageLayoutModes mode) {
        myLayoutMode = mode;
        // Repaints so that the new mode shows at once.
        repaint();
    }

    /**
     * Sets the picture shown.
     * @param image the picture, or null for none
     */
    public void setImage(BufferedImage image) {
        myImage = image;
        repaint();
    }

    /**
     * @return the picture as it was given, unscaled, or null
     */
    public BufferedImage getImage() {
        return myImage;
    }

    /**
     * Paints the background, then the picture in the current layout mode.
     */
    @Override
    protected void paintComponent(Graphics g) {
        // Painting the background first clears what an earlier, larger picture or the other mode
        // left behind.
        super.paintComponent(g);
        if (myImage != null) {
            if (myLayoutMode == ImageLayoutModes.STRETCH) {
                // The component's shape is used, not the picture's, so the aspect ratio is not
                // kept.
                g.drawImage(myImage, 0, 0, getWidth(), getHeight(), this);
            } else {
                // Parts beyond the component's size are cut off, and a smaller picture leaves the
                // background showing.
                g.drawImage(myImage, 0, 0, this);
            }
        }
    }
}
