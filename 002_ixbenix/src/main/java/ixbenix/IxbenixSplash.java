package ixbenix;

/**
 * The splash shown at start; it does not block and closes by itself after a short while.
 */
public class IxbenixSplash extends javax.swing.JDialog {
    private static final int SHOW_MILLIS = 2000;
    
    /**
     * Creates the splash, centred on the screen.
     * @param parent the owner frame, or null
     */
    public IxbenixSplash(java.awt.Frame parent) {
        // Not modal, so start-up goes on while the splash is showing.
        super(parent, false);
        setUndecorated(true);
        // stays above the main window, which opens right after it
        setAlwaysOnTop(true);
        
        javax.swing.JLabel lblTitle = new javax.swing.JLabel("IxbeNix", javax.swing.SwingConstants.CENTER);
        lblTitle.setFont(lblTitle.getFont().deriveFont(java.awt.Font.BOLD, 36f));
        // A relative path, resolved against the working directory.
        lblTitle.setIcon(new javax.swing.ImageIcon("res/cp.png"));
        lblTitle.setBorder(javax.swing.BorderFactory.createEmptyBorder(30, 40, 30, 40));
        getContentPane().add(lblTitle);
        
        pack();
        setLocationRelativeTo(null);
        
        javax.swing.Timer timer = new javax.swing.Timer(SHOW_MILLIS, new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        // Fires once; dispose then runs on the event thread 2000 ms after construction.
        timer.setRepeats(false);
        timer.start();
    }
}
