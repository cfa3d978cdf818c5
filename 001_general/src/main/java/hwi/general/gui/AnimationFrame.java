/*
 * Holds one frame of an animation: an image and how long it stays on screen, in the milliseconds
 * Animator passes to Thread.sleep. AnimationSequence stores these frames in order, and the
 * constructor simply calls both setters.
 */
package hwi.general.gui;

import java.awt.image.BufferedImage;

// ------------------------------------------------------------------------------------------------
public class AnimationFrame {
    private BufferedImage myImage = null;
    private long myDuration = 0;   
    
    public void setDuration( long duration ){ myDuration = duration; }
    public long getDuration(){ return myDuration; }
    public void setImage( BufferedImage image ){ myImage = image; }
    public BufferedImage getImage(){ return myImage; }
    
    // ---------------------------------------------------------- constructor
    public AnimationFrame( BufferedImage frameImage, long duration ){
        setImage(frameImage);
        setDuration(duration);
    }

}
