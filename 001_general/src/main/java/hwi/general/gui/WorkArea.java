/*
 * A Swing panel that paints an image and passes every mouse, wheel and key event it receives to
 * one active tool, picked by index from a list of registered tools. addTool registers a tool and
 * gives it this panel as its host. The first MarkupTool registered also becomes a constant overlay
 * that is painted on every repaint, whichever tool is active. Changing the active tool switches
 * the old one off, repaints, then switches the new one on. Painting draws the original image, then
 * the constant markup tool, then the active tool on top; the modified image is only stored and
 * returned here.
 */
package hwi.general.gui;

import hwi.general.tools.workarea.MarkupTool;
import hwi.general.tools.workarea.WorkAreaTool;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * Workaround to have multiple image mouse tools in one area.
 * Simply switch active mouse tools using *.switchOn() and *.switchOff()
 * @see WorkAreaTool
 */
public class WorkArea extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
    
    /**
     * Index into myMouseTools of the active tool; -1 means none, so events are dropped and only
     * the constant markup tool is painted over the image.
     */
    private int myCurrentToolIndex = -1;
    
    protected ArrayList<WorkAreaTool> myMouseTools = new ArrayList();
    protected BufferedImage myOriginalImage = null;
    protected BufferedImage myModifiedImage = null;
    protected MarkupTool myConstantMarkupTool = null;
    
    public BufferedImage getOriginalImage() {
        return myOriginalImage;
    }
    
    public void setOriginalImage(BufferedImage img) {
        myOriginalImage = img;
    }
    
    public BufferedImage getModifiedImage() {
        return myModifiedImage;
    }
    
    public void setModifiedImage(BufferedImage img) {
        myModifiedImage = img;
    }
    
    /**
     * The old tool is switched off while the old index still selects it, so it is notified before
     * the index changes; passing -1 leaves no tool active.
     */
    public void setToolIndex(int index) {
        if(getCurrentTool() != null) {
            getCurrentTool().switchOff();
        }
        myCurrentToolIndex = index;
        repaint();
        if(getCurrentTool() != null) {
            getCurrentTool().switchOn();
        }
    }
    
    public int getToolIndex() {
        return myCurrentToolIndex;
    }
    
    public void setCurrentTool(WorkAreaTool tool) {
        // indexOf gives -1 for a tool that was never added, so passing such a tool just
        // deactivates the current one.
        setToolIndex(myMouseTools.indexOf(tool));
    }
    
    /**
     * Any index at or past the list size throws, for example after setToolIndex with an index
     * outside the list.
     */
    public WorkAreaTool getCurrentTool() {
        if(myCurrentToolIndex < 0) {
            return null;
        } else {
            return myMouseTools.get(myCurrentToolIndex);
        }
    }
    
    public void addTool(WorkAreaTool mt) {
        // Only the first MarkupTool added becomes the constant overlay; later ones act as ordinary
        // selectable tools.
        if(myConstantMarkupTool == null && mt instanceof MarkupTool) {
            myConstantMarkupTool = (MarkupTool) mt;
        }
        myMouseTools.add(mt);
        mt.setHost(this);
    }
    
    /**
     * Removing the active tool switches it off and leaves no tool active; removing one before it
     * keeps the same tool active at its new index. A removed constant markup tool is no longer painted.
     */
    public void removeTool(WorkAreaTool mt) {
        if(mt == getCurrentTool()) {
            setToolIndex(-1);
        }
        if(mt == myConstantMarkupTool) {
            myConstantMarkupTool = null;
        }
        // The active tool is captured before removal because removing an earlier entry shifts the
        // list: with tools A, B, C and C active at 2, removing A leaves C at index 1, which
        // indexOf then finds.
        WorkAreaTool current = getCurrentTool();
        myMouseTools.remove(mt);
        myCurrentToolIndex = myMouseTools.indexOf(current);
    }
    
    /** Creates new form WorkArea */
    public WorkArea() {
        initComponents();
        // The panel listens to itself so that each event it receives reaches the forwarding
        // methods below.
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        addKeyListener(this);
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(myOriginalImage, 0, 0, this);
    }
    
    /**
     * The overlays are drawn after super.paint, which has already painted the image and any child
     * components, so tool markings sit above both.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if(myConstantMarkupTool != null) myConstantMarkupTool.paint((Graphics2D) g);
        if(getCurrentTool() != null) getCurrentTool().paint((Graphics2D) g);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Both axes ask for a 400 by 300 preferred size, with a minimum of 0 and an unbounded
        // maximum.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
            );
    }
    
    /**
     * Each listener method below follows the same rule: forward the event to the active tool, or
     * ignore it when no tool is active.
     */
    public void mouseClicked(MouseEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().mouseClicked(e);
        }
    }
    
    public void mousePressed(MouseEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().mousePressed(e);
        }
    }
    
    public void mouseReleased(MouseEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().mouseReleased(e);
        }
    }
    
    public void mouseEntered(MouseEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().mouseEntered(e);
        }
    }
    
    public void mouseExited(MouseEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().mouseExited(e);
        }
    }
    
    public void mouseDragged(MouseEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().mouseDragged(e);
        }
    }
    
    public void mouseMoved(MouseEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().mouseMoved(e);
        }
    }
    
    public void mouseWheelMoved(MouseWheelEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().mouseWheelMoved(e);
        }
    }
    
    public void keyTyped(KeyEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().keyTyped(e);
        }
    }
    
    public void keyPressed(KeyEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().keyPressed(e);
        }
    }
    
    public void keyReleased(KeyEvent e) {
        if(this.getCurrentTool() != null) {
            this.getCurrentTool().keyReleased(e);
        }
    }
    
}
