/*
 * Checks that LookupList.setItemAt overwrites the entry at an index in place, so the list keeps
 * three entries and the entry after it is unchanged.
 */
package hwi.general.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LookupListTest {

    @Test
    public void setItemAtReplacesTheEntry() {
        LookupList l = new LookupList();
        l.addItem("a");
        l.addItem("b");
        l.addItem("c");
        l.setItemAt(1, "x");
        assertEquals(3, l.getListModel().getSize());
        assertEquals("x", l.getItemAt(1));
        assertEquals("c", l.getItemAt(2));
    }
}
