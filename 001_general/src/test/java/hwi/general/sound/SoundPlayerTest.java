/*
 * Drives SoundPlayer's queue without a sound device, reading the private current-index field
 * through reflection. queueOf builds a queue of empty temporary files with played items retained
 * and repeat on. The first two tests check that gotoNext and gotoPrevious wrap around the ends of
 * the queue. The last two put proxy players straight into myPlayers and fire end-of-media events
 * at the listeners those players collected. They check that each end advances the queue by one
 * item, including on a replay, and that stop before start or after the end leaves nothing current.
 */
package hwi.general.sound;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Player;
import javax.media.Time;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * No sound device exists here, so nothing is played: JMF creates (unrealized) players under
 * Xvfb, and the queue navigation runs on them.
 */
public class SoundPlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The files are created empty; the checks only use the queue, never the sound.
     */
    private SoundPlayer queueOf(int n) throws Exception {
        SoundPlayer sp = new SoundPlayer();
        for (int i = 0; i < n; i++) {
            sp.addItem(tmp.newFile("s" + i + ".wav").toURI().toURL());
        }
        assertEquals(n, sp.getQueueSize());
        sp.setRetainPlayedItems(true);
        sp.setRepeat(true);
        return sp;
    }

    /**
     * myCurrentQueueItem is private, so it is read through reflection.
     */
    private static int current(SoundPlayer sp) throws Exception {
        Field f = SoundPlayer.class.getDeclaredField("myCurrentQueueItem");
        f.setAccessible(true);
        return f.getInt(sp);
    }

    @Test
    public void gotoNextWithRepeatWrapsToTheFirstItem() throws Exception {
        SoundPlayer sp = queueOf(2);
        // The first gotoNext moves from nothing current to item 0 (see the next test), so two
        // calls reach item 1.
        sp.gotoNext();
        sp.gotoNext();
        assertEquals(1, current(sp));
        // Repeat is on, so stepping past the last item wraps to 0.
        sp.gotoNext();
        assertEquals(0, current(sp));
    }

    @Test
    public void gotoPreviousFromTheFirstItemWrapsToTheLast() throws Exception {
        SoundPlayer sp = queueOf(3);
        sp.gotoNext();
        assertEquals(0, current(sp));
        // Going back from item 0 wraps to the last index, 2.
        sp.gotoPrevious();
        assertEquals(2, current(sp));
    }

    /** A stand-in player that keeps each listener once, as JMF's players do, and ignores the rest. */
    private static Player fake(List<ControllerListener> listeners) {
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class},
            (proxy, m, args) -> {
                // Listeners go in once only, so a replay that registers the same listener again
                // does not make one event count twice.
                if (m.getName().equals("addControllerListener") && !listeners.contains(args[0])) {
                    listeners.add((ControllerListener) args[0]);
                }
                // toString returns "fake", int-returning methods return 0, and every other method
                // returns null.
                return m.getName().equals("toString") ? "fake" : m.getReturnType() == int.class ? 0 : null;
            });
    }

    private static void endOfMedia(Player p, List<ControllerListener> listeners) {
        // Iterating over a copy lets a listener add a listener during the callback without a
        // ConcurrentModificationException.
        for (ControllerListener l : new ArrayList<ControllerListener>(listeners)) {
            l.controllerUpdate(new EndOfMediaEvent(p, Controller.Started, Controller.Prefetched,
                    Controller.Prefetched, new Time(0)));
        }
    }

    /** A player played a second time (here by repeat) still advances the queue by one item. */
    @Test
    public void replayedItemAdvancesTheQueueOnce() throws Exception {
        List<ControllerListener> first = new ArrayList<ControllerListener>(), second = new ArrayList<ControllerListener>();
        // An empty queue lets the test put its own players into myPlayers, reached directly from
        // the same package.
        SoundPlayer sp = queueOf(0);
        sp.myPlayers.add(fake(first));
        sp.myPlayers.add(fake(second));
        sp.start();
        endOfMedia(sp.myPlayers.get(0), first);
        // The second end wraps back to item 0 because repeat is on.
        endOfMedia(sp.myPlayers.get(1), second);
        assertEquals(0, current(sp));
        // Player 0 ends a second time, and the queue moves by exactly one item, to 1.
        endOfMedia(sp.myPlayers.get(0), first);
        assertEquals(1, current(sp));
    }

    /** Stopping before start and after the queue has ended does nothing. */
    @Test
    public void stopWithNothingCurrentDoesNothing() throws Exception {
        List<ControllerListener> only = new ArrayList<ControllerListener>();
        SoundPlayer sp = queueOf(0);
        sp.myPlayers.add(fake(only));
        // With repeat off, the single item's end finishes the queue.
        sp.setRepeat(false);
        // Called before start, with nothing current.
        sp.stop(true);
        sp.start();
        endOfMedia(sp.myPlayers.get(0), only);
        // After the last item ends, the current index is the NONE constant.
        assertEquals(SoundPlayer.NONE, current(sp));
        sp.stop(false);
    }
}
