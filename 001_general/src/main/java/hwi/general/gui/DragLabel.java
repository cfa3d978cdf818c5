package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

/**
 * This label is a class for labels to be dragged about the screen.
 */
public class DragLabel extends JLabel implements Serializable, MouseListener, MouseMotionListener
{
  /**
   * This is static, so one lock applies to every DragLabel at once, including one that is
   * mid-drag.
   */
  private static boolean weAreLocked = false;

  private int lastMouseX = 0;
  private int lastMouseY = 0;

  private Cursor myOpenHandCursor;
  private Cursor myClosedHandCursor;
 
  public DragLabel()
  {
    super();
    init();
  }
 
  public DragLabel(String text)
  {
    super(text);
    init();
  }
 
  private void init()
  {
    addMouseListener(this);
    addMouseMotionListener(this);

    try
    {
      // If loading fails, any cursor not yet created stays null and the error is only printed.
      // setCursor(null) then shows the parent's cursor.
      BufferedImage OpenImage = ImageIO.read(PanningPane.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/OpenHandCursor.GIF"));
      BufferedImage ClosedImage = ImageIO.read(PanningPane.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/ClosedHandCursor.GIF"));
      // The point (5,0) is the cursor hotspot within the image.
      myOpenHandCursor = getToolkit().createCustomCursor(OpenImage,new Point(5,0),"OpenHandCursor");
      myClosedHandCursor = getToolkit().createCustomCursor(ClosedImage,new Point(5,0),"ClosedHandCursor");
      setCursor(myOpenHandCursor);
    }
    catch (Exception ex)
    {
      System.err.println(ex.toString());
    }
  }
 
    /**
     * Set whether a user can drag labels about in general
     */
  public static void setLocked(boolean locked)
  {
    weAreLocked = locked;
  }
 
    /**
     * Returns whether drag operations will be blocked or not
     */
  public static boolean areLocked()
  {
    return weAreLocked;
  }

  public void mouseClicked(MouseEvent e)
  {
  }
 
  public void mousePressed(MouseEvent e)
  {
    // Pressing records where the drag starts. Presses and drags made while locked are ignored.
    if (!weAreLocked)
    {
      //use screen coordinates, since the label itself moves while being dragged
      lastMouseX = CompManip.getXOnScreen(this,e.getX());
      lastMouseY = CompManip.getYOnScreen(this,e.getY());

      this.setCursor(myClosedHandCursor);
    }
  }
 
  public void mouseReleased(MouseEvent e)
  {
    if (!weAreLocked)
    {
      this.setCursor(myOpenHandCursor);
    }
  }
 
  public void mouseEntered(MouseEvent e)
  {
    //we only want to set icons if we can be dragged
    if (weAreLocked)
    {
      this.setCursor(Cursor.getDefaultCursor());
    }
    else
    {
      this.setCursor(myOpenHandCursor);
    }
  }
 
  public void mouseExited(MouseEvent e)
  {
  }
 
  public void mouseDragged(MouseEvent e)
  {
    if (!weAreLocked)
    {
      //use screen coordinates, since the label itself moves while being dragged
      int nowMouseX = CompManip.getXOnScreen(this, e.getX());
      int nowMouseY = CompManip.getYOnScreen(this, e.getY());

      //alter drag position
      this.setLocation(this.getX() + (nowMouseX - lastMouseX), this.getY() + (nowMouseY - lastMouseY));
      // The baseline moves with every step, so each event adds only its own delta.
      lastMouseX = nowMouseX;
      lastMouseY = nowMouseY;
    }
  }

  public void mouseMoved(MouseEvent e)
  {
  }
}
