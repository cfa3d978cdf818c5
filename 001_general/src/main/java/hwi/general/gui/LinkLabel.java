/*
 * Draws a label as a clickable link: blue bold text, a custom hand cursor, and an underline shown
 * while the mouse hovers or at all times when always-underlined is set. The label is its own mouse
 * listener, and entering and leaving flip a hover flag that paintComponent reads.
 */
package hwi.general.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;

public class LinkLabel extends JLabel
  implements Serializable,MouseListener{

  private Cursor myLinkCursor = null;
  private boolean myMouseOver = false;
  private boolean myAlwaysUnderlined = false;
  /**
   * When true, a press recolours the text purple to mark the link as used.
   */
  private boolean myShowUsed = false;
  
  public void setShowUsed(boolean showUsed){
    myShowUsed = showUsed;
  }
  
  public boolean getShowUsed(){
    return myShowUsed;
  }
  
  public void setAlwaysUnderlined(boolean alwaysUnderlined){
    myAlwaysUnderlined = alwaysUnderlined;
    repaint();
  }
  
  public boolean isAlwaysUnderlined(){
    return myAlwaysUnderlined;
  }
  
  public LinkLabel(){
    super();
    linkInit();
  }

  public  LinkLabel(Icon image) {
    super(image);
    linkInit();
  }

  public LinkLabel(String text){
    super(text);
    linkInit();
  }
  
  public LinkLabel(Icon image, int horizontalAlignment) {
    super(image, horizontalAlignment);
    linkInit();
  }

  public LinkLabel(String text,int horizontalAlignment){
    super(text,horizontalAlignment);
    linkInit();
  }

  public LinkLabel(String text, Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
    linkInit();
  }
  
  /**
   * Each constructor calls this after the superclass has set the font it derives from. If the
   * cursor image cannot be read, the error is logged and the default cursor stays.
   */
  public void linkInit(){
    setForeground(Color.BLUE);
    setFont(getFont().deriveFont(Font.BOLD));
    try{
      BufferedImage PointImage = ImageIO.read(PanningPane.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/LinkHandCursor.GIF"));
      // The hotspot (5,0) is the pixel of the cursor image that marks the click point.
      myLinkCursor = getToolkit().createCustomCursor(PointImage,new Point(5,0),"LinkHandCursor");
      setCursor(myLinkCursor);
    }catch(IOException ex){
      Logger.getLogger
      (LinkLabel.class.getName()).log(Level.SEVERE, null,ex);
    }
    this.addMouseListener(this);
  }

  public void mousePressed(MouseEvent e){
    // The colour stays after release and exit, until the foreground is set again.
    if(myShowUsed)
      setForeground(new Color(150,0,150));
  }

  public void mouseClicked(MouseEvent e){
  }

  public void mouseReleased(MouseEvent e){
  }

  public void mouseEntered(MouseEvent e){
    myMouseOver = true;    
    // A permanently underlined label looks the same on hover, so the repaint is skipped.
    if(!isAlwaysUnderlined()){
      repaint();
    }
  }
  
  public void mouseExited(MouseEvent e){
    myMouseOver = false;
    if(!isAlwaysUnderlined()){
      repaint();
    }
  }
  
  public void paintComponent(Graphics g){
   if(!myMouseOver&&!myAlwaysUnderlined){
     super.paintComponent(g);
   }else{
     // The HTML version is set only for this paint: 'Help' is drawn as <html><u>Help</u></html>,
     // and then getText returns 'Help' again.
     String text = this.getText();
     this.setText("<html><u>" + text + "</u></html>");
     super.paintComponent(g);
     this.setText(text);
   }
  }
}
