package app.cache.session;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CipherSuiteFactory2Test {

    /** Neither protocol list offers an export, RC4 or single-DES suite. */
    @Test
    public void offersNoWeakSuites() {
        for (int protocol : new int[] { 48, 192 }) {
            for (AbstractAeadEngine suite : CipherSuiteFactory2.buildSuites(protocol != 48, protocol)) {
                assertFalse(suite.getLabel(), suite.getLabel().matches(".*(EXPORT|RC4|_DES_CBC).*"));
            }
        }
    }
}
