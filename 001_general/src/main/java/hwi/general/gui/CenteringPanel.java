/*
 * Keeps every added child centred in the panel: add places the child with
 * CompManip.centerInContainer, then registers one listener on both the child and the panel that
 * centres again whenever either is resized or moved. Each add registers a new listener on the
 * panel, so with n children a panel resize re-centres all n.
 */
package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

public class CenteringPanel extends JPanel {

    @Override
    public Component add(Component comp) {
        // Container.add returns its argument, so rv is comp; it is effectively final, which lets
        // the listener below use it.
        Component rv = super.add(comp);
        adjust(comp);
        final CenteringPanel cp = this;
        ComponentListener cl = new ComponentListener(){
            public void componentResized(ComponentEvent e) { cp.adjust(rv); }
            public void componentMoved(ComponentEvent e) { cp.adjust(rv); }

            public void componentShown(ComponentEvent e) {}
            public void componentHidden(ComponentEvent e) {}
        };
        comp.addComponentListener(cl);
        cp.addComponentListener(cl);
        return rv;
    }

    

    public void adjust(Component comp) {
        CompManip.centerInContainer(comp,this);
        repaint();
    }

    /** Creates new form CenteringPanel */
    public CenteringPanel() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Gives the panel a preferred size of 400 by 300 through an empty gap in each group.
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
    // </editor-fold>
}
