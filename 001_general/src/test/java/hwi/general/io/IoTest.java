/*
 * Checks three things: FileListFilter matching by name, ReadWriteTextFile round trips and
 * failures, and StreamGobbler draining a stream on its own thread. Each gobbler test starts the
 * thread and waits for it with join before it reads getMessage, so the message is complete.
 */
package hwi.general.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** List a folder's files by prefix and extension, write one, read it back. */
    @Test
    public void filterWriteRead() throws Exception {
        File dir = tmp.getRoot();
        // Only plate_1.mso has both the prefix and the extension. other.mso has the wrong prefix,
        // and platemso lacks the dot.
        for (String n : new String[] { "plate_1.mso", "plate_2.rar", "other.mso", "platemso" }) {
            new File(dir, n).createNewFile();
        }
        String[] msos = dir.list(new FileListFilter("plate", ".mso"));
        assertEquals(Arrays.asList("plate_1.mso"), Arrays.asList(msos));
        // A null prefix filters by extension alone, matching plate_1.mso and other.mso.
        assertEquals(2, dir.list(new FileListFilter(null, ".mso")).length);
        assertEquals(4, dir.list(new FileListFilter(null, null)).length);

        File f = new File(dir, msos[0]);
        ReadWriteTextFile.setContents(f, "Well\tCocktail\n1\tA\t90\n");
        assertEquals("Well\tCocktail\n1\tA\t90\n", ReadWriteTextFile.getContents(f));
        // A shorter second write must replace the file, leaving nothing of the longer first text.
        ReadWriteTextFile.setContents(f, "x");
        assertEquals("x", ReadWriteTextFile.getContents(f));
    }

    @Test
    public void textFileErrors() throws Exception {
        File missing = new File(tmp.getRoot(), "missing.txt");
        // Reading a missing file yields an empty string instead of an exception.
        assertEquals("", ReadWriteTextFile.getContents(missing));
        try {
            // Writing does not create a missing file; it throws FileNotFoundException.
            ReadWriteTextFile.setContents(missing, "x");
            fail("a missing file must not be written");
        } catch (FileNotFoundException expected) {
            assertFalse(missing.exists());
        }
    }

    /** A child process's error output drained while it runs, as IxbenixUnrar does. */
    @Test(timeout = 20000)
    public void gobblerDrainsProcessOutput() throws Exception {
        // The error stream gets "bad archive" followed by 100000 'a' characters, far more than the
        // message keeps, and the process exits with 3.
        Process p = new ProcessBuilder("sh", "-c", "echo bad archive >&2; head -c 100000 /dev/zero | tr '\\0' a >&2; exit 3").start();
        StreamGobbler err = new StreamGobbler(p.getErrorStream());
        err.start();
        assertEquals(3, p.waitFor());
        // The bounded join waits for the gobbler to finish reading before its message is checked.
        err.join(10000);
        assertTrue(err.getMessage().startsWith("bad archive"));
        assertTrue(err.getMessage().contains("*** The message was truncated. ***"));
    }

    @Test(timeout = 10000)
    public void gobblerForwardsAllButKeepsCappedMessage() throws Exception {
        // 3000 characters is more than the 2048 the message keeps.
        char[] text = new char[3000];
        Arrays.fill(text, 'z');
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamGobbler g = new StreamGobbler(new ByteArrayInputStream(new String(text).getBytes()), out);
        g.start();
        g.join();
        // The whole input reaches the forwarding stream even though the message is capped.
        assertEquals(3000, out.size());
        String msg = g.getMessage();
        // The truncation notice begins on a new line straight after the first 2048 characters.
        assertEquals(2048, msg.indexOf(System.getProperty("line.separator") + "***"));
        // Splitting with limit -1 counts every occurrence, so this requires the notice exactly
        // once.
        assertEquals(1, msg.split("truncated", -1).length - 1);

        // Input under the cap is kept whole, with no notice added.
        g = new StreamGobbler(new ByteArrayInputStream("short".getBytes()));
        g.start();
        g.join();
        assertEquals("short", g.getMessage());
    }
}
