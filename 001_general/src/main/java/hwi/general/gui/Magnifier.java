/*
 * Adds a magnifying box on top of what PictureFrame paints: as the mouse moves, a small region of
 * the image centred on the pointer is cut out and redrawn enlarged around the pointer. Mouse
 * motion stores the position and triggers a repaint, and paint does the cropping and scaling from
 * that position. While magnifying is on, the pointer is hidden so the box stands in for it.
 */
package hwi.general.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;

public class Magnifier
    extends PictureFrame
    implements Serializable,MouseMotionListener{
  private int myMouseX = 0;
  private int myMouseY = 0;
  private int myMagnifyWidth    = 10;
  private int myMagnifyHeight   = 10;
  private int myMagnificationH = 2;
  private int myMagnificationV = 2;
  private boolean myMagnifierOn = false;
  /**
   * The last region cut by paint, kept when a later cut fails.
   */
  private BufferedImage myMagniBoxImage = null;

  public Magnifier(){
    addMouseMotionListener(this);
  }
  
  public void setMagnifyOn(boolean isOn){
    myMagnifierOn = isOn;
    if(myMagnifierOn == true){
      //Hide the cursor by using a blank image:
      BufferedImage blankImage = new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
      setCursor(getToolkit().createCustomCursor(blankImage,new Point(0,0),"DefImg"));
    }else{
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  public boolean isMagnifyOn(){
    return myMagnifierOn;
  }
  
  public void setMagnifyWidth(int newWidth){
    myMagnifyWidth = newWidth;
  }
  
  public int getMagnifyWidth(){
    return myMagnifyWidth;
  }
  
  public void setMagnifyHeight(int newHeight){
    myMagnifyHeight = newHeight;
  }
  
  public int getMagnifyHeight(){
    return myMagnifyHeight;
  }
    
   public void setHorizontalMagnification(int newHMag){
    myMagnificationH = newHMag;
  }
  
  public int getHorizontalMagnification(){
    return myMagnificationH;
  }
  
  public void setVerticalMagnification(int newVMag){
    myMagnificationV = newVMag;
  }
  
  public int getVerticalMagnification(){
    return myMagnificationV;
  }
  
  public void mouseMoved(MouseEvent mevt){
    myMouseX = mevt.getX();
    myMouseY = mevt.getY();
    // The position is tracked even while disabled, so the next repaint uses the latest position.
    if(isEnabled()){
      this.repaint();
    }
  }
  
  public void mouseDragged(MouseEvent mevt){
    myMouseX = mevt.getX();
    myMouseY = mevt.getY();
    if(isEnabled()){
      this.repaint();
    }
  }
  
  public void refresh(){
    this.repaint();
  }

  public void paint(Graphics g)
  {

    // The cut fails near the image edges, where the box would extend outside the image. The
    // exception is swallowed and the previous region is drawn instead, or nothing if none has been
    // cut yet.
    try {myMagniBoxImage = getImage().getSubimage(
        myMouseX-myMagnifyWidth/2,
        myMouseY-myMagnifyHeight/2,
        myMagnifyWidth,
        myMagnifyHeight);
    }catch(Exception ex){
    }

    super.paintComponent(g);

    if(myMagnifierOn == true){
      try{

        // Example with the defaults and the pointer at (50,40): the source box is x 45..55 and y
        // 35..45, and the destination runs from (40,30) to (60,50), 20 by 20 pixels centred on the
        // pointer.
        int dx1 = myMouseX - myMagnifyWidth*myMagnificationH / 2;
        int dy1 = myMouseY - myMagnifyHeight*myMagnificationV / 2;
        int dx2 = dx1 + myMagnifyWidth*myMagnificationH;
        int dy2 = dy1 + myMagnifyHeight*myMagnificationV;

        int sx1 = 0;
        int sy1 = 0;

        int sx2 = myMagniBoxImage.getWidth();
        int sy2 = myMagniBoxImage.getHeight();
        g.setColor(Color.WHITE);
        // The white frame sits one pixel outside the enlarged image on every side.
        g.drawRect(dx1-1,dy1-1,dx2-dx1+2,dy2-dy1+2);
        g.drawImage(myMagniBoxImage,
                    dx1, dy1, dx2, dy2,    //destination area boundaries
                    sx1, sy1, sx2, sy2,    //source area boundaries
                    null);
      }catch(Exception ex){
      }
    }
  }
}
