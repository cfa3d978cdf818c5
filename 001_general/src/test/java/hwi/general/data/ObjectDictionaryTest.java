/*
 * Checks that ObjectDictionary treats keys that differ only in case as one key. Adding under a
 * differently cased key is refused, and the first value and size stay.
 */
package hwi.general.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectDictionaryTest {

    @Test
    public void keysDifferingOnlyInCaseAreOneKey() {
        ObjectDictionary<String> d = new ObjectDictionary<String>();
        assertTrue(d.addEntry("Key", "a"));
        assertTrue(d.keyExist("KEY"));
        assertFalse(d.addEntry("key", "b"));
        assertEquals(1, d.size());
        assertEquals("a", d.getEntry("key"));
    }
}
