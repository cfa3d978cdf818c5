package hwi.general.routines;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SearchTest {

    @Test
    public void binaryStartMatchPassesItemsShorterThanThePrefix() {
        // "b" is shorter than the prefix "ab"; the binary search must still compare it, move left,
        // and find "abx" at 0.
        String[] list = {"abx", "b", "c", "d", "e"};
        assertArrayEquals(new int[] {0}, Search.linearStartMatch(list, "ab", false));
        assertArrayEquals(new int[] {0}, Search.binaryStartMatch(list, "ab", false));
        // "ab" is a leading part of the prefix, so it sorts before it and the search moves right.
        assertArrayEquals(new int[] {2}, Search.binaryStartMatch(new String[] {"a", "ab", "abcd"}, "ABC", true));
    }
}
