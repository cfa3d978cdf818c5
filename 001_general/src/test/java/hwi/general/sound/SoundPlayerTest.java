package hwi.general.sound;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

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

    private static int current(SoundPlayer sp) throws Exception {
        Field f = SoundPlayer.class.getDeclaredField("myCurrentQueueItem");
        f.setAccessible(true);
        return f.getInt(sp);
    }

    @Test
    public void gotoNextWithRepeatWrapsToTheFirstItem() throws Exception {
        SoundPlayer sp = queueOf(2);
        sp.gotoNext();
        sp.gotoNext();
        assertEquals(1, current(sp));
        sp.gotoNext();
        assertEquals(0, current(sp));
    }

    @Test
    public void gotoPreviousFromTheFirstItemWrapsToTheLast() throws Exception {
        SoundPlayer sp = queueOf(3);
        sp.gotoNext();
        assertEquals(0, current(sp));
        sp.gotoPrevious();
        assertEquals(2, current(sp));
    }
}
