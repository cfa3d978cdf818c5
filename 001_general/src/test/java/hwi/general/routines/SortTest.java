/*
 * Checks that basicQuickSort sorts int arrays in place, with Arrays.sort as the reference.
 */
package hwi.general.routines;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class SortTest {

    @Test
    public void basicQuickSortSorts() {
        int[] a = {1, 0, 0};
        Sort.basicQuickSort(a);
        assertArrayEquals(new int[] {0, 0, 1}, a);

        Random rnd = new Random(7);
        for (int n = 0; n < 300; n++) {
            // Lengths run from 0 to 11 and values from 0 to 4, so many runs hit empty arrays and
            // duplicates.
            int[] b = rnd.ints(rnd.nextInt(12), 0, 5).toArray();
            int[] expected = b.clone();
            Arrays.sort(expected);
            Sort.basicQuickSort(b);
            assertArrayEquals(expected, b);
        }
    }
}
