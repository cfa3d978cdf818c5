package hwi.general.gui;

import java.awt.Component;
import java.awt.Point;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.SwingWorker;

/**
 * A simple notification window with self closing ability.
 */
public class Notification extends JFrame {
    /**
     * Set the canceled status to given value.
     * Thread safe.
     * @param canceled sets the canceled status.
     */
    public synchronized void setCanceled(final boolean canceled) {
        myCanceled = canceled;
    }

    /**
     * Gives appropriate response depending on if operation has been canceled.
     * Thread safe.
     * @return true, if cancel this operation was true, false otherwise.
     */
    public synchronized boolean isCanceled() {
        return myCanceled;
    }

    /**
     * Creates new form Notification.
     */
    public Notification() {
        initComponents();
        // This replaces the EXIT_ON_CLOSE set in initComponents, so closing one notification
        // disposes only this window and leaves the application running. It must come after
        // initComponents or it would be overwritten.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Creates new form Notification, shows it above and left of the parent
     * and hides it after the given time or when clicked.
     * @param message the text to show
     * @param parent the component the window is placed next to
     * @param milliseconds how long the window stays visible
     */
    public Notification(
            final String message,
            final Component parent,
            final long milliseconds) {
        this();
        final Notification self = this;
        this.setText(message);
        // The parent must be showing on screen, because getLocationOnScreen fails for a component
        // that is not displayed. A null parent fails here too.
        final Point rel = parent.getLocationOnScreen();
        // The size is known at this point because initComponents already called pack. The window's
        // bottom-right corner is placed at the parent's top-left corner. For example, with the
        // parent at (500, 400) and a 247x48 window, the window goes to (253, 352).
        this.setLocation(rel.x - this.getWidth(), rel.y - this.getHeight());
        final SwingWorker sw = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                final long time = System.currentTimeMillis();
                // The loop stops once the time has passed or a click has set the cancel flag. Zero
                // or a negative time stops it at once. isCanceled is synchronized, so the worker
                // thread sees the flag that the click sets on the event thread.
                while (time + milliseconds > System.currentTimeMillis() && !isCanceled()) {
                    // just loop.
                }
                // Disposing hides the window and frees its native resources; the same instance can
                // still be shown again.
                self.dispose();
                return this;
            }
        };
        // The worker starts before the window is shown, so a very short time may hide the window
        // almost as soon as it appears.
        sw.execute();
        this.setVisible(true);
    }
    /**
     * Getter for the notification text.
     * @return message text.
     */
    public String getText() {
        return lblMessage.getText();
    }

    /**
     * Setter for the message text.
     * @param message the text to show
     */
    public void setText(final String message) {
        lblMessage.setText(message);
    }

    /**
     * A flag to indicate, if stop event has been generated.
     */
    private boolean myCanceled = false;
    
    private void initComponents() {

        pnlBackground = new javax.swing.JPanel();
        lblMessage = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setAlwaysOnTop(true);
        setBackground(new java.awt.Color(102, 153, 255));
        setResizable(false);
        setUndecorated(true);

        pnlBackground.setBackground(new java.awt.Color(153, 204, 255));
        pnlBackground.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 204), 2, true));

        lblMessage.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)); // NOI18N
        lblMessage.setForeground(new java.awt.Color(0, 0, 204));
        lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMessage.setText("Message.");
        lblMessage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                lblMessageMousePressed(evt);
            }
        });

        GroupLayout pnlBackgroundLayout = new GroupLayout(pnlBackground);
        pnlBackground.setLayout(pnlBackgroundLayout);
        pnlBackgroundLayout.setHorizontalGroup(
            pnlBackgroundLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblMessage, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
        );
        pnlBackgroundLayout.setVerticalGroup(
            pnlBackgroundLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblMessage, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 44, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlBackground, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlBackground, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private void lblMessageMousePressed(java.awt.event.MouseEvent evt) {
        // A press anywhere on the label ends the countdown early. This is the "hides when clicked"
        // behaviour.
        this.setCanceled(true);
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel lblMessage;
    private javax.swing.JPanel pnlBackground;
    // End of variables declaration
}
