package hwi.general.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Helpers shared by the Swing tests: run on the event thread, show a component in a frame, send
 * mouse events, paint into an image, wait for a condition.
 */
public class SwingTestSupport {

    /** Runs code on the event thread and returns its result; exceptions are rethrown. */
    public static <T> T get(Callable<T> code) throws Exception {
        // Result and error cross from the event thread to the caller through these references,
        // which are read only after invokeAndWait has returned.
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        // The callable is caught inside the task, so its own exception is rethrown here rather
        // than invokeAndWait's InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(code.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Runs code on the event thread. */
    public static void run(Runnable code) throws Exception {
        SwingUtilities.invokeAndWait(code);
    }

    /** Shows a component alone in a frame of the given content size (call on the event thread). */
    public static JFrame show(Component c, int width, int height) {
        JFrame f = new JFrame();
        // A null layout keeps the bounds set below; pack sizes the frame so that its content area
        // is exactly width by height.
        f.getContentPane().setLayout(null);
        f.getContentPane().setPreferredSize(new java.awt.Dimension(width, height));
        f.getContentPane().add(c);
        c.setBounds(0, 0, width, height);
        f.pack();
        f.setVisible(true);
        return f;
    }

    /** Disposes every window still open. */
    public static void disposeAll() throws Exception {
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Sends a mouse event of the given id with button 1 to a component. */
    public static void mouse(Component c, int id, int x, int y) {
        // Press gives BUTTON1 with the down mask, drag gives NOBUTTON with the mask, release gives
        // BUTTON1 without it, and move gives neither.
        int button = (id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_MOVED) ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        int mods = (id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_MOVED) ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        // dispatchEvent delivers the event to c at once, without the system event queue; click
        // count is 1 and it is not a popup trigger.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, button));
    }

    /** Press at (x1,y1), drag to (x2,y2) and release there, all in c's coordinates. */
    public static void drag(Component c, int x1, int y1, int x2, int y2) {
        mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1);
        // A single drag event jumps straight to the end point with no points in between.
        mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    /** Paints a component into a new image of its size (call on the event thread). */
    public static BufferedImage paint(Component c) {
        // A component of zero width or height makes this constructor throw, so c must already have
        // its size.
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        c.paint(g);
        g.dispose();
        return img;
    }

    /** Waits up to timeoutMillis for a condition checked on the event thread. */
    public static boolean waitFor(long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked every 20 ms, on the event thread, so it sees the state left by
        // earlier queued events.
        while (System.currentTimeMillis() < end) {
            if (get(condition)) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline counts a condition that became true during the final
        // sleep.
        return get(condition);
    }
}
