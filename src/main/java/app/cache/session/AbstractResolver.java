package app.cache.session;

import app.array.BaseSpan;
import app.crypto.certificate.X509Wrapper;
import app.crypto.tripledes.AsymmetricAlgorithm;

/**
 * Represents a callback object to resolve an algorithm from a certificate.
 */
public abstract class AbstractResolver extends BaseSpan {

    /**
     * Gets an algorithm for the given certificate.
     *
     * @param remoteCertificate Remote certificate.
     * @return An AsymmetricAlgorithm instance.
     */
    public abstract AsymmetricAlgorithm resolve(X509Wrapper remoteCertificate,
                                                String allowedMagicNumbers);
}
