/*
 * Stores an animation's frames in order with a cursor that wraps around, so the frames can be
 * cycled without end. Animator sleeps for getCurrentFrame's duration, then calls advanceFrame and
 * repaints.
 */
package hwi.general.gui;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

// ------------------------------------------------------------------------------------------------
public class AnimationSequence {
    private String mySequenceName = "NONE";
    private ArrayList<AnimationFrame> myFrames = new ArrayList<AnimationFrame>();
    /**
     * Index of the shown frame; getCurrentFrame throws IndexOutOfBoundsException while no frame
     * has been added.
     */
    private int myCurrentFrame = 0;
    
    public String getSequenceName(){ return mySequenceName; }
    public void setSequenceName( String newSequenceName ){ mySequenceName = newSequenceName; }
    
    public AnimationFrame getFrame( int index ){ return myFrames.get(index); }
    public AnimationFrame getCurrentFrame(){ return myFrames.get(myCurrentFrame); }
    public int getNumberOfFrames(){ return myFrames.size(); }
    
    public boolean loadFrame( URL frameURL, long duration ) {
        // A null URL adds nothing yet still returns true; only an IOException from reading returns
        // false.
        if ( frameURL != null ) try {
            myFrames.add(
                new AnimationFrame(
                    ImageIO.read(frameURL), duration ));
        } catch (IOException e){ return false; 
        }
        return true;
    }
    
    public boolean loadFrame( String framePath, long duration ) {
        if ( framePath != null ) try {
            myFrames.add(
                new AnimationFrame(
                    ImageIO.read(new File(framePath)), duration ));
        } catch (IOException e){ return false; 
        }
        return true;
    }
    
    public boolean addFrame( AnimationFrame frame ){
        return myFrames.add(frame);
    }
    
    public void advanceFrame(){
        ++myCurrentFrame;
        // With three frames the cursor runs 0, 1, 2, then back to 0.
        if ( myCurrentFrame >= myFrames.size() ){ myCurrentFrame = 0; }
    }
}
