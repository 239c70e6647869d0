package app.crypto.tripledes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Pbkdf2Sha1ProviderTest {

    /** A generated IV is one 64-bit block, also with the default 192-bit key. */
    @Test
    public void generatedIvIsOneBlock() {
        Pbkdf2Sha1Provider algorithm = new Pbkdf2Sha1Provider();
        algorithm.generateIV();
        assertEquals(8, algorithm.getIv().length);
    }
}
