/*
 * Lets a desktop pane freeze its internal frames in place and restore their saved sizes and
 * positions. fixFramesArray snapshots the current frames and the mouse motion listeners on each
 * frame's title bar into two lists indexed by frame. Locking removes those listeners and disables
 * resizing, and unlocking puts them back. savePositions and loadPositions use two more lists in
 * the same frame order. Frames added after the last fixFramesArray call are not touched, so it
 * must run after frames are added and before locking.
 */
package hwi.general.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.jdesktop.layout.GroupLayout;

public class LockableDesk extends JDesktopPane{

  private boolean myLocked = false;
  /**
   * One inner list per frame, at the same index as the frame in myInternalFrames.
   */
  private ArrayList<ArrayList<MouseMotionListener>> myMoveListeners =
      new ArrayList<ArrayList<MouseMotionListener>>();
  private ArrayList<JInternalFrame> myInternalFrames = 
      new ArrayList<JInternalFrame>();
  private ArrayList<Dimension> mySavedDimensions = 
      new ArrayList<Dimension>();
  private ArrayList<Point> mySavedLocations = 
      new ArrayList<Point>();
  private ImageIcon myLockIcon = null;
  private ImageIcon myFreeIcon = null;

  public LockableDesk() {
    initComponents();
    myLockIcon = new ImageIcon(this.getClass().getClassLoader().getResource
        ("hwi/general/gui/resources/graphics/frame_lock.png"));
    myFreeIcon = new ImageIcon(this.getClass().getClassLoader().getResource
        ("hwi/general/gui/resources/graphics/frame_free.png"));
  }   
  
  public boolean getPanelsLocked(){
    return myLocked;
  }
  
  /**
   * Unlocking re-adds every stored listener once, however often it is called.
   */
  public void setPanelsLocked(boolean locked){
    myLocked = locked;
    if(myLocked == true){
      lockAllFrames();
    }else{
      unlockAllFrames();
    }
  }

  /**
   * Overwrites any earlier snapshot, storing each size and location at its frame's index for
   * loadPositions.
   */
  public void savePositions(){
    mySavedDimensions.clear();
    mySavedLocations.clear();
    for(int f=0;f<myInternalFrames.size();f++){
      mySavedDimensions.add(myInternalFrames.get(f).getSize());
      mySavedLocations.add(myInternalFrames.get(f).getLocation());
    }
  }
  
  /**
   * Expects a snapshot from savePositions taken for the current frame list, since entries are
   * matched by index. Each frame is de-iconified first so the restored size applies to the open
   * frame. A vetoed de-iconify is logged, and the size and location are still set.
   */
  public void loadPositions(){
    for(int f=0;f<myInternalFrames.size();f++){
      try {
        myInternalFrames.get(f).setIcon(false);
      } catch (PropertyVetoException ex) {
        Logger.getLogger(LockableDesk.class.getName()).log(Level.SEVERE, null, ex);

      }
      myInternalFrames.get(f).setSize(mySavedDimensions.get(f));
      myInternalFrames.get(f).setLocation(mySavedLocations.get(f));
    }
  }
  
  private void lockAllFrames(){
    for(int f=0;f<myInternalFrames.size();f++){
      myInternalFrames.get(f).setResizable(false);
      myInternalFrames.get(f).setFrameIcon(myLockIcon);
      ArrayList<MouseMotionListener> actions = new ArrayList<MouseMotionListener>();

      // The cast requires a look and feel whose internal frame UI extends BasicInternalFrameUI.
      // The north pane is the title bar, whose motion listeners move the frame when it is dragged.
      BasicInternalFrameUI fui =
          (BasicInternalFrameUI)myInternalFrames.get(f).getUI();
      Component north = fui.getNorthPane();
      //Disable mouse motion by removing the stored listeners
      for(int i=0;i<myMoveListeners.get(f).size();i++){
        north.removeMouseMotionListener
            (myMoveListeners.get(f).get(i));
      }
    }
  }
  
  private void unlockAllFrames(){
    for(int f=0;f<myInternalFrames.size();f++){
      myInternalFrames.get(f).setResizable(true);
      myInternalFrames.get(f).setFrameIcon(myFreeIcon);
      BasicInternalFrameUI fui =
          (BasicInternalFrameUI)myInternalFrames.get(f).getUI();
      Component north = fui.getNorthPane();
      
      // Removing before adding keeps a listener from being registered twice when the frame was not
      // locked, since AWT components accept duplicate registrations.
      for(int i=0;i<myMoveListeners.get(f).size();i++){
        north.removeMouseMotionListener
            (myMoveListeners.get(f).get(i));
        north.addMouseMotionListener
            (myMoveListeners.get(f).get(i));
      }
    }    
  }
  
  public void fixFramesArray(){
    // Both lists are rebuilt from scratch, dropping any earlier snapshot. Run this while unlocked
    // so the stored listeners include the ones that locking removes.
    myInternalFrames.clear();
    myMoveListeners.clear();
    JInternalFrame[] frames = getAllFrames();
    for(int f=0;f<frames.length;f++){
      myInternalFrames.add(frames[f]);
      
      ArrayList<MouseMotionListener> actions = new ArrayList<MouseMotionListener>();

      BasicInternalFrameUI fui =
          (BasicInternalFrameUI)myInternalFrames.get(f).getUI();
      Component north = fui.getNorthPane();
      //Store listeners for later use
      MouseMotionListener[] listeners = north.getListeners
          (MouseMotionListener.class);
      for(int i=0;i<listeners.length;i++){
        actions.add(listeners[i]);
      }
      myMoveListeners.add(actions);
    }
  }

  
  /**
   * An empty layout with a default size of 400 by 300 that can grow without limit.
   */
  private void initComponents() {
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
  }
}
