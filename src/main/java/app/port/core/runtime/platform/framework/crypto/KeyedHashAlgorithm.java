package app.port.core.runtime.platform.framework.crypto;

import app.crypto.tripledes.Hmac;
import app.crypto.tripledes.SecretKeyBase;

/**
 * Factory of the keyed hash algorithms.
 */
public final class KeyedHashAlgorithm {

    private KeyedHashAlgorithm() {
    }

    /**
     * Creates the default keyed hash algorithm, HMAC with SHA-1.
     */
    public static SecretKeyBase create() {
        return Hmac.getDefault();
    }
}
