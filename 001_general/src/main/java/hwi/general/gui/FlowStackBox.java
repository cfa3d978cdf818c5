package hwi.general.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;

public class FlowStackBox extends SandBox
{
 
  /**
   * This is static, so a drag in any box switches the bevel border on for every FlowStackBox.
   */
  private static boolean ourActive = false;
  /**
   * Lets the inner listener reach this box.
   */
  private FlowStackBox mySelf = this;
 
  private int myInsertionIndex = 0;
  protected FlowLayout myLayout = null;
  private Rectangle myInsertionCursor = null;
  private Component myMobileComponent = null;
 
  private static Border ourActiveBorder = new BevelBorder(BevelBorder.LOWERED);
  private static Border ourInactiveBorder = new EmptyBorder(2,2,2,2);
 
  private class DragListener implements MouseListener, MouseMotionListener
  {
    public void mouseClicked(MouseEvent e)
    {
    }
 
    public void mousePressed(MouseEvent e)
    {
      setActive(true);
      myMobileComponent = e.getComponent();
      // A release without a drag puts the child back at its own index.
      myInsertionIndex = getComponentZOrder(myMobileComponent);
    }
 
    public void mouseReleased(MouseEvent e)
    {
      if (myMobileComponent != null)
      {
        mySelf.add(myMobileComponent, myInsertionIndex);
        myInsertionCursor = null;
        myMobileComponent = null;
        setActive(false);
 
        // Lays the box out right away, so the dropped child shows at its new position without
        // waiting for validation.
        myLayout.layoutContainer(mySelf);
        mySelf.repaint();
      }
    }
 
    public void mouseEntered(MouseEvent e)
    {
    }
 
    public void mouseExited(MouseEvent e)
    {
    }
 
    public void mouseDragged(MouseEvent e)
    {
      //figure out where the mouse is wanting to drag to, in the box's coordinates
      int mouseX=myMobileComponent.getX() + e.getX();
      // These are the other children in container order. myInsertionIndex refers to positions in
      // this list, not in the container.
      ArrayList otherComps = new ArrayList(getComponentCount()-1);
      for (Component oc : getComponents())
      {
        if (!oc.equals(myMobileComponent))
        {
          otherComps.add(oc);
        }
      }
      myInsertionIndex = otherComps.size();
      boolean goesAfter = true;
      // There is no break, so scanning downward leaves the lowest index whose centre is at or
      // right of the mouse. Example: centres 10, 50 and 90 with the mouse at 60 give index 2. If
      // none qualifies, the index stays at the end.
      for (int i1=otherComps.size()-1; i1>=0; i1--)
      {
        if (mouseX <= getCompCenter((Component)otherComps.get(i1)))
        {
          myInsertionIndex = i1;
          goesAfter = false;
        }
      }
 
      //figure out the X location of this marker, which is just between all the components
      int x=0;
      if (otherComps.size() == 0)
      {
        //no other components to flow around; we're our own boss, the insertion point is in the center
        x = mySelf.getWidth()/2 - myLayout.getHgap()/2;
        // The marker is one horizontal gap wide and as tall as the box, and it is drawn as a red
        // oval in paint().
        myInsertionCursor = new Rectangle(x, 0, myLayout.getHgap(), mySelf.getHeight());
      }
      else
      {
        if (goesAfter)
        {
          Component n = (Component)otherComps.get(myInsertionIndex-1);
          x = n.getX() + n.getWidth();
          myInsertionCursor = new Rectangle(x, 0, myLayout.getHgap(), mySelf.getHeight());
        }
        else //goes before
        {
          Component n = (Component)otherComps.get(myInsertionIndex);
          x = n.getX() - myLayout.getHgap();
          myInsertionCursor = new Rectangle(x, 0, myLayout.getHgap(), mySelf.getHeight());
        }
      }
      // Shows the marker and the active border.
      mySelf.repaint();
    }
 
    public void mouseMoved(MouseEvent e)
    {
    }
 
  }
 
  private DragListener myDragListener = new DragListener();
 
  public static void setActive(boolean active)
  {
    ourActive = active;
  }
 
  public static boolean getActive()
  {
    return ourActive;
  }
 
  private int getCompCenter(Component c)
  {
    return c.getX() + c.getWidth()/2;
  }
 
  public FlowStackBox()
  {
    this(FlowLayout.LEFT, 4);
  }
 
  public FlowStackBox (int align, int horzGap)
  {
    // initComponents installs a GroupLayout, so the FlowLayout has to be set after it to take
    // effect. The vertical gap is 0.
    this.initComponents();
    myLayout = new FlowLayout(align,horzGap,0);
    this.setLayout(myLayout);
    this.setBorder(ourInactiveBorder);
  }
 
  private void initComponents()//GEN-BEGIN:initComponents
  {
    this.addContainerListener(new ContainerAdapter() {
      public void componentAdded(ContainerEvent evt) {
        formComponentAdded(evt);
      }

      public void componentRemoved(ContainerEvent evt) {
        formComponentRemoved(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
        .add(0, 400, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
        .add(0, 300, Short.MAX_VALUE)
    );
  }//GEN-END:initComponents
 
  private void formComponentAdded(ContainerEvent evt) {//GEN-FIRST:event_formComponentAdded
    // Every child that is added gets the drag listener, so any child can be dragged.
    evt.getChild().addMouseListener(myDragListener);
    evt.getChild().addMouseMotionListener(myDragListener);
  }//GEN-LAST:event_formComponentAdded

  private void formComponentRemoved(ContainerEvent evt) {//GEN-FIRST:event_formComponentRemoved
    // A drop removes and re-adds the child, so the listener is taken off to be added only once.
    evt.getChild().removeMouseListener(myDragListener);
    evt.getChild().removeMouseMotionListener(myDragListener);
  }//GEN-LAST:event_formComponentRemoved

  protected void paintBorder(Graphics g)
  {
    // The border is chosen from the shared flag, not from getBorder(). The installed empty border
    // still supplies the insets.
    if (ourActive)
    {
      ourActiveBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
    }
    else
    {
      ourInactiveBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
    }
  }
 
  public void paint(Graphics g)
  {
    super.paint(g);
   
    if (myInsertionCursor != null)
    {
      g.setColor(Color.RED);
      g.fillOval(myInsertionCursor.x, myInsertionCursor.y, myInsertionCursor.width, myInsertionCursor.height);
    }
  }
}
