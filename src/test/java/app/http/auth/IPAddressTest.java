package app.http.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IPAddressTest {

    /** One decimal number is the whole 32-bit address, so a larger one is no address. */
    @Test
    public void aSingleNumberMustFitInThirtyTwoBits() {
        assertTrue(IPAddress.tryParse("4294967295", new IPAddress[1]));
        assertFalse(IPAddress.tryParse("4294967296", new IPAddress[1]));
    }
}
