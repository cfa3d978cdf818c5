package hwi.general.tools.workarea;

import hwi.general.gui.WorkArea;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Provides a generic interface to be used with a work area (WorkArea.java)
 * These tools provide methods to edit the contents of specific work area
 * The tool handles mouse, mouse wheel and key listener events
 */
public abstract class WorkAreaTool implements
	MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {

	/**
	 * Name is shown by toString, so tool lists show it.
	 */
	private String myName = null; //Name for this tool
	private Cursor myCursor = null; //Cursor to use when tool is active
	/**
	 * This is captured in setHost, before any tool cursor is applied, so that switchOff can
	 * restore it.
	 */
	private Cursor myHostCursor = null; //Original cursor to return to when tool is switched off
	protected WorkArea myHost = null; //Host work area for this tool

	/**
	 * Sets the name of this tool
	 * @param name	The name
	 */
	protected void setName(String name) {myName = name;}

	/**
	 * Gets the name of this tool
	 * @return	The name
	 */
	public String getName() {return myName;}

	/**
	 * Sets the cursor to use when this tool is applied
	 * @param toolCursor	The cursor to use with the host work area
	 */
	protected void setCursor(Cursor toolCursor) {
		myCursor = toolCursor;
		// The host may not be set yet when a subclass sets its cursor in its constructor. In that
		// case the cursor is only stored and is applied on switchOn.
		if(myHost!=null)
			myHost.setCursor(myCursor);
	}

	/**
	 * Gets the cursor used with this tool
	 * @return	A Java generated cursor
	 */
	public Cursor getCursor() {return myCursor;}

	/**
	 * Links this tool to a particular work area
	 * @param host	The WorkArea to link with
	 */
	public void setHost(WorkArea host) {
		myHost = host;
		// setHost must run before switchOff or refresh. myHost is used there without a null check,
		// and host must not be null here.
		myHostCursor = myHost.getCursor();
	}

	/**
	 * Synchronizes this tool with the host work area after tool has been edited
	 */
	public void syncToHost() {}

	/**
	 * Used for all drawing on this tool - do not implicitly draw on the host component
	 * @param g		The temporary graphics within the AWT repaint cycle, Graphics2D
	 */
	public void paint(Graphics2D g) {}

	/**
	 * Generates the name of the tool for display
	 * @return	The name for display
	 */
	public String toString() {return getName();}

	/**
	 * Tells host work area to repaint itself, actual redraw via event queue
	 */
	public void refresh() {myHost.repaint();}

	/**
	 * Tells host work area to use the new assigned cursor
	 */
	public void switchOn() {if(getCursor()!=null) myHost.setCursor(getCursor());}

	/**
	 * Tells host work area to revert to its previous cursor
	 */
	public void switchOff() {myHost.setCursor(myHostCursor);}

	//MouseListener
	public void mouseClicked(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	//MouseMotionListener
	public void mouseDragged(MouseEvent e) {}

	public void mouseMoved(MouseEvent e) {}

	//MouseWheelListener
	public void mouseWheelMoved(MouseWheelEvent e) {}

	//KeyListener
	public void keyTyped(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}
}
