package ixbenix;

/**
 * The modal dialog shown while Process runs; its Cancel button stops the run.
 */
public class Canceler extends javax.swing.JDialog {

    /**
     * Creates the dialog, centred on its parent.
     * @param parent the main frame
     * @param modal whether the dialog blocks its parent
     */
    public Canceler(java.awt.Frame parent, boolean modal) {
        super(parent, "Processing", modal);
        // The window's close button does nothing, so Cancel is the only way out of the dialog, and
        // it always calls cancel().
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        
        javax.swing.JButton btnCancel = new javax.swing.JButton("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The run is told to stop before the dialog goes away.
                IxbenixMainFrame.cancel();
                dispose();
            }
        });
        
        javax.swing.JPanel pnlContent = new javax.swing.JPanel(new java.awt.BorderLayout(10, 10));
        pnlContent.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnlContent.add(new javax.swing.JLabel("Processing the reads..."), java.awt.BorderLayout.CENTER);
        pnlContent.add(btnCancel, java.awt.BorderLayout.SOUTH);
        setContentPane(pnlContent);
        
        pack();
        setLocationRelativeTo(parent);
    }
}
