/*
 * Checks that MathHelper.isPrime refuses negatives, zero, one and a composite number, and accepts
 * the primes 2 and 13.
 */
package hwi.general.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathHelperTest {

    @Test
    public void isPrimeNeedsExactlyTwoFactors() {
        for (int n : new int[] {-7, 0, 1, 12}) {
            assertFalse(n + " is not prime", MathHelper.isPrime(n));
        }
        assertTrue(MathHelper.isPrime(2));
        assertTrue(MathHelper.isPrime(13));
    }
}
