/*
 * Shows one main container and can widen or narrow itself on the left while that container keeps
 * its place on screen. Widening grows the content pane and shifts the container right and the
 * frame left by the same amount; narrowing does the reverse. The left and right arrow keys extend
 * or retract by 100 pixels. setMainContainer must run first, since both operations use the
 * container it stores.
 */
package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

import org.jdesktop.layout.GroupLayout;

public class TestFrame extends JFrame {

	private Container myMainContainer = null;
	
	private boolean myPaintDisabled = false;
	
	/**
	 * The content pane is sized to the container's current size before pack, so pack fits the
	 * frame around it with the container at the origin.
	 */
	public void setMainContainer(Container c) {
		add(c);
		myMainContainer = c;
		CompManip.resizeDefinite(this.getContentPane(), c.getSize());
		c.setLocation(0,0);
		this.pack();		
	}
	
	/**
	 * The space opened is the component's current width, so the component should already be sized
	 * when passed in.
	 */
	public void addLeft(Component c) {
		extendLeft(c.getWidth());
		add(c);
	}
	
	/**
	 * Example: container at x 0, frame at x 500, amount 100: the pane grows 100 wider, the
	 * container moves to x 100 and the frame to x 400, so the container stays at screen x 500 plus
	 * the frame's insets.
	 */
	public void extendLeft(int amount) {
		CompManip.getPointOnScreen(myMainContainer, new Point(0,0));
		setVisible(false);
		CompManip.resizeDefinite(this.getContentPane(), new Dimension( this.getContentPane().getWidth() + amount, this.getContentPane().getHeight() ) );
		myMainContainer.setLocation(myMainContainer.getX() + amount, myMainContainer.getY());
		this.setLocation(this.getX() - amount, this.getY());
		this.pack();
		setVisible(true);
	}
	/**
	 * Retracting moves the main container left before the content pane shrinks, reversing the
	 * steps of extendLeft; it takes back at most what was extended.
	 */
	public void retractLeft(int amount) {
		// Example: container offset 100 and a request of 150 give 100, so the container never
		// moves left of the pane's origin.
		amount = Math.min(amount, myMainContainer.getX());
		CompManip.getPointOnScreen(myMainContainer, new Point(0,0));
		setVisible(false);
		myMainContainer.setLocation(myMainContainer.getX() - amount, myMainContainer.getY());
		CompManip.resizeDefinite(this.getContentPane(), new Dimension( this.getContentPane().getWidth() - amount, this.getContentPane().getHeight() ) );
		this.setLocation(this.getX() + amount, this.getY());
		this.pack();
		setVisible(true);
	}
	
    /** Creates new form TestFrame */
    public TestFrame() {
        initComponents();
    }

    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });
        addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent evt) {
                formComponentAdded(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );
        pack();
    }
    private void formComponentAdded(ContainerEvent evt) {                                    
    }                                   
    /**
     * Only the left and right arrow keys react; other keys are ignored.
     */
    private void formKeyPressed(KeyEvent evt) {                                
    	if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
    		extendLeft(100);
    	} else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
    		retractLeft(100);
    	}
    }                               
}
