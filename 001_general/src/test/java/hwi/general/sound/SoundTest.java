package hwi.general.sound;

import static hwi.general.gui.SwingTestSupport.waitFor;
import static org.junit.Assert.*;

import java.applet.AudioClip;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.media.Controller;
import javax.media.Player;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Playing (SoundPlayer.start/playNext/playOnce/playLoop realise and prefetch a JMF player) needs a
// sound device, which this machine lacks: only player creation, the start of prefetching and the
// queue are run here.
public class SoundTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private URL wav(String name) throws Exception {
        // 1600 bytes are 800 frames of 16-bit mono at 8000 Hz, which is 0.1 s of silence; 800 is
        // the frame length given below.
        byte[] silence = new byte[1600];
        AudioFormat fmt = new AudioFormat(8000, 16, 1, true, false);
        File f = tmp.newFile(name);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), fmt, 800),
                AudioFileFormat.Type.WAVE, f);
        return f.toURI().toURL();
    }

    /** A queue of JMF players stepped through with and without keeping played items. */
    @Test(timeout = 30000)
    public void queueNavigation() throws Exception {
        SoundPlayer sp = new SoundPlayer();
        sp.setQueue(new ArrayList<URL>(Arrays.asList(wav("a.wav"), wav("b.wav"))));
        sp.addItem(wav("c.wav"));
        assertEquals(3, sp.getQueueSize());
        // One player is made per URL, in queue order, by both setQueue and addItem.
        Player a = sp.myPlayers.get(0), b = sp.myPlayers.get(1), c = sp.myPlayers.get(2);

        sp.setRetainPlayedItems(true);
        sp.gotoNext();
        sp.gotoNext();
        sp.gotoPrevious();
        sp.gotoNext();
        assertEquals(3, sp.getQueueSize());
        // Moving through the queue does not realize a player, so the status stays Unrealized.
        assertEquals(Controller.Unrealized, sp.getStatus());

        sp.setRetainPlayedItems(false);
        // When played items are not retained, each move drops the item it leaves, as the lists
        // show: first b, then c, then a.
        sp.gotoNext();
        assertEquals(Arrays.asList(a, c), sp.myPlayers);
        sp.gotoPrevious();
        assertEquals(Arrays.asList(a), sp.myPlayers);
        sp.gotoNext();
        assertEquals(0, sp.getQueueSize());
        // With an empty queue there is nothing to play, and false is returned.
        assertFalse(sp.playCurrent());
    }

    /** prefetchQueue asks the players to prefetch; one not yet prefetched is not counted as done. */
    @Test(timeout = 30000)
    public void prefetchQueueStartsPrefetching() throws Exception {
        SoundPlayer sp = new SoundPlayer();
        sp.addItem(wav("p.wav"));
        Player p = sp.myPlayers.get(0);
        // A freshly added player has not been prefetched yet.
        assertFalse(sp.allPrefetched());
        // The callback does nothing; the test waits up to 10 s only for the player to leave
        // Unrealized.
        sp.prefetchQueue(() -> { });
        assertTrue(waitFor(10000, () -> p.getState() != Controller.Unrealized));
    }

    /** The simple player's loop is the clip that stopLoop stops. */
    @Test(timeout = 30000)
    public void simplePlayerLoopAndStop() throws Exception {
        URL u = wav("s.wav");
        AudioClip loop = SimpleSoundPlayer.playLoop(u);
        // stopLoop returns the same clip that playLoop started.
        assertSame(loop, SimpleSoundPlayer.stopLoop());
        SimpleSoundPlayer.playOnce(u);
    }
}
