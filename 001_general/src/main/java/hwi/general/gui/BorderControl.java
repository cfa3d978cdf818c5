/*
 * Builds a small 70 by 60 control out of five raised bevel panels laid out by BorderLayout, one
 * per edge plus the centre. After the panels are created, the constructor attaches one shared
 * listener to each child so that a click on any of them is relayed to the mouse listeners
 * registered on the control itself. Those listeners get the original event, so its source is the
 * child panel that was clicked.
 */
package hwi.general.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class BorderControl extends javax.swing.JPanel {
    /**
     * The relay below needs the outer control; inside the anonymous MouseAdapter, this would mean
     * the adapter.
     */
    private final BorderControl mySelf = this;
    /**
     * Added only to the child panels, never to the control, so relaying a click does not call it
     * again.
     */
    private MouseListener myListener = new MouseAdapter(){
        @Override
        public void mouseClicked(MouseEvent e) {
            // Listeners are read at click time, so ones added after construction are reached too;
            // only mouseClicked is relayed, not presses or releases.
            for ( MouseListener ml : mySelf.getMouseListeners() )
                ml.mouseClicked(e);
        }
    };

    /** Creates new form BorderControl */
    public BorderControl() {
        // Must run first: getComponents stays empty until initComponents has added the five
        // panels.
        initComponents();
        for ( Component c : getComponents() ) 
            c.addMouseListener(myListener);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnlCenter = new javax.swing.JPanel();
        pnlNorth = new javax.swing.JPanel();
        pnlSouth = new javax.swing.JPanel();
        pnlEast = new javax.swing.JPanel();
        pnlWest = new javax.swing.JPanel();

        // The size adds up from the parts: 10 + 40 + 10 = 60 high for North, centre and South, and
        // 15 + 40 + 15 = 70 wide for West, centre and East.
        setMaximumSize(new java.awt.Dimension(70, 60));
        setPreferredSize(new java.awt.Dimension(70, 60));
        setLayout(new java.awt.BorderLayout());

        // The centre asks for 40 by 40, but BorderLayout gives the centre whatever room the four
        // edges leave.
        pnlCenter.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        pnlCenter.setMaximumSize(new java.awt.Dimension(40, 40));
        pnlCenter.setMinimumSize(new java.awt.Dimension(40, 40));
        pnlCenter.setPreferredSize(new java.awt.Dimension(40, 40));

        // The layout holds only an empty gap; the preferred size set explicitly above takes
        // precedence over the 14 by 24 this layout would compute.
        org.jdesktop.layout.GroupLayout pnlCenterLayout = new org.jdesktop.layout.GroupLayout(pnlCenter);
        pnlCenter.setLayout(pnlCenterLayout);
        pnlCenterLayout.setHorizontalGroup(
            pnlCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        pnlCenterLayout.setVerticalGroup(
            pnlCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 24, Short.MAX_VALUE)
        );

        add(pnlCenter, java.awt.BorderLayout.CENTER);

        pnlNorth.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // BorderLayout uses only the 10 pixel height here; North and South are stretched to the
        // control's full width.
        pnlNorth.setPreferredSize(new java.awt.Dimension(70, 10));

        org.jdesktop.layout.GroupLayout pnlNorthLayout = new org.jdesktop.layout.GroupLayout(pnlNorth);
        pnlNorth.setLayout(pnlNorthLayout);
        pnlNorthLayout.setHorizontalGroup(
            pnlNorthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 44, Short.MAX_VALUE)
        );
        pnlNorthLayout.setVerticalGroup(
            pnlNorthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );

        add(pnlNorth, java.awt.BorderLayout.NORTH);

        pnlSouth.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        pnlSouth.setPreferredSize(new java.awt.Dimension(70, 10));

        org.jdesktop.layout.GroupLayout pnlSouthLayout = new org.jdesktop.layout.GroupLayout(pnlSouth);
        pnlSouth.setLayout(pnlSouthLayout);
        pnlSouthLayout.setHorizontalGroup(
            pnlSouthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 44, Short.MAX_VALUE)
        );
        pnlSouthLayout.setVerticalGroup(
            pnlSouthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );

        add(pnlSouth, java.awt.BorderLayout.SOUTH);

        pnlEast.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // East and West keep their 15 pixel width, and BorderLayout sets their height to the
        // middle row's.
        pnlEast.setPreferredSize(new java.awt.Dimension(15, 40));

        org.jdesktop.layout.GroupLayout pnlEastLayout = new org.jdesktop.layout.GroupLayout(pnlEast);
        pnlEast.setLayout(pnlEastLayout);
        pnlEastLayout.setHorizontalGroup(
            pnlEastLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 11, Short.MAX_VALUE)
        );
        pnlEastLayout.setVerticalGroup(
            pnlEastLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 24, Short.MAX_VALUE)
        );

        add(pnlEast, java.awt.BorderLayout.EAST);

        pnlWest.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        pnlWest.setPreferredSize(new java.awt.Dimension(15, 40));

        org.jdesktop.layout.GroupLayout pnlWestLayout = new org.jdesktop.layout.GroupLayout(pnlWest);
        pnlWest.setLayout(pnlWestLayout);
        pnlWestLayout.setHorizontalGroup(
            pnlWestLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 11, Short.MAX_VALUE)
        );
        pnlWestLayout.setVerticalGroup(
            pnlWestLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 24, Short.MAX_VALUE)
        );

        add(pnlWest, java.awt.BorderLayout.WEST);
    }
    // </editor-fold>
    // Variables declaration
    private javax.swing.JPanel pnlCenter;
    private javax.swing.JPanel pnlEast;
    private javax.swing.JPanel pnlNorth;
    private javax.swing.JPanel pnlSouth;
    private javax.swing.JPanel pnlWest;
    // End of variables declaration
}
