package hwi.general.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.swing.JPanel;

// ------------------------------------------------------------------------------------------------
public class Animator extends JPanel implements Serializable, Runnable {
    private Toolkit myToolKit = Toolkit.getDefaultToolkit();

    // ---- attributes area -------------------------------------------
    protected boolean myImageDisplayed = false;
    private volatile boolean isRunning = false; 
    private PropertyChangeSupport myPropertySupport;
    private AnimationSequence myAnimSeq = new AnimationSequence();
    private Image myAlternateImage = null;
    private int myImageWidth = 0;
    private int myImageHeight = 0;

    // ---- Public interfaces ----------------------------------------
    public void setSequence( AnimationSequence sequence ){ myAnimSeq = sequence; }
    /**
     * Width, height, size and preferred size all follow the alternate image.
     */
    public void setAltImage( URL imageURL ) throws FileNotFoundException {
        try {
            myAlternateImage = ImageIO.read(imageURL);
            myImageWidth = myAlternateImage.getWidth(null);
            myImageHeight = myAlternateImage.getHeight(null);
            setSize( myImageWidth, myImageHeight);
            setPreferredSize( new Dimension(myImageWidth,myImageHeight));
        } catch (IIOException iioex){
            iioex.printStackTrace();
            throw new FileNotFoundException();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new FileNotFoundException();
        }
    }
    public void addFrame(URL imageURL, long duration) throws FileNotFoundException {
        // loadFrame returns true for a null URL, so the frame count is compared instead.
        int prevFrames = myAnimSeq.getNumberOfFrames();
        myAnimSeq.loadFrame( imageURL, duration );
        if ( myAnimSeq.getNumberOfFrames() != prevFrames + 1 )
            throw new FileNotFoundException();
        }
    
    public void start(){
        // Already running, or without frames to cycle, there is nothing to start: no second thread.
        if ( isRunning || myAnimSeq.getNumberOfFrames() == 0 ) return;
        // start showing frames
        myImageDisplayed = true;
        isRunning = true;
        // The current frame shows at once; runCycle repaints only after each frame's duration.
        repaint();
        // Frames advance on their own thread, which loops in run() until stop() clears isRunning.
        Thread thread  = new Thread(this); // create thread but don't start
        thread.start(); // ask thread to invoke callback method run()
    }
    public void stop(){
        // stop showing frames
        myImageDisplayed = false;
        // isRunning is volatile, so the loop thread sees this change at its next check.
        isRunning = false;
    }
    
    @Override
    public void paintComponent(Graphics g){
        // Should fill window with background color and image 
        g.setColor( getParent().getBackground() );
        // Only the alternate image's area is cleared; the rest of the panel is left as is.
        g.fillRect(0, 0, myImageWidth, myImageHeight);
        if ( myImageDisplayed ){
            // With no frames loaded, the alternate image is shown even while running.
            if ( myAnimSeq.getNumberOfFrames() > 0 )
                g.drawImage(myAnimSeq.getCurrentFrame().getImage(),0,0,null);
            else g.drawImage(myAlternateImage,0,0,null);
        } else {
            g.drawImage(myAlternateImage,0,0,null); //null means not watching image for updates
        }     
    }
    
    public void addPropertyChangeListener( PropertyChangeListener listener ){ 
        // The panel's own support is the one that fires, e.g. when the background changes.
        super.addPropertyChangeListener(listener); 
    }
    public void removePropertyChangeListener( PropertyChangeListener listener ){
        super.removePropertyChangeListener(listener); 
    }
    public void run(){
        while ( isRunning ) {
            //execute next cycle
            runCycle();
        }
    }


    // ---- methods area ----------------------------------------------
    protected void runCycle(){
        try {
            // Sleeps for the current frame's duration before advancing; this throws when the
            // sequence is empty.
            Thread.sleep(myAnimSeq.getCurrentFrame().getDuration() );
        } catch (InterruptedException ex){ ex.printStackTrace(); }
        myAnimSeq.advanceFrame();
        repaint();
    }
   
    
    public Animator() {
        // Vitals defaults first
        myPropertySupport = new PropertyChangeSupport(this);
        try {
            // The default image is resolved relative to this class's package.
            setAltImage(Animator.class.getResource("resources/graphics/defimg.bmp"));
         } catch (FileNotFoundException ex) { ex.printStackTrace(); }
    }
    public Animator( URL altImageURL ) {
        // Vitals defaults first
        myPropertySupport = new PropertyChangeSupport(this);
        try {
            setAltImage(altImageURL);
        } catch (FileNotFoundException ex) { ex.printStackTrace();
        }
    }
}
