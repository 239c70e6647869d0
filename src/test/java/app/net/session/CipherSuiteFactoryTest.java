package app.net.session;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CipherSuiteFactoryTest {

    /** Neither protocol list offers an export, RC4 or single-DES suite. */
    @Test
    public void offersNoWeakSuites() {
        for (int protocol : new int[] { 48, 192 }) {
            for (RecordCipher suite : CipherSuiteFactory.createCipherSuites(false, protocol)) {
                assertFalse(suite.getProtocolName(), suite.getProtocolName().matches(".*(EXPORT|RC4|_DES_CBC).*"));
            }
        }
    }
}
