package app.cache.session;

import app.crypto.certificate.X509Wrapper;
import app.crypto.tripledes.AsymmetricAlgorithm;

/**
 * The client's secure stream: holds the callbacks the handshake asks for the client certificate,
 * the check of the server certificate and the private key of the client certificate.
 */
public abstract class BaseLayer {

    /** Chooses the client certificate; set by OwnerBinding. */
    MessageHandler dispatcher;

    /** Checks the server certificate; set by ProviderSetup. */
    ChecksumException compositeVerifier;

    /** Gives the private key of a certificate; set by ConnectionStateBuilder. */
    AbstractResolver transform;

    /**
     * The private key of the client certificate for the host, or null when no callback gives one.
     */
    public AsymmetricAlgorithm getPrivateKey(X509Wrapper certificate, String targetHost) {
        if (transform == null) {
            return null;
        }
        return transform.resolve(certificate, targetHost);
    }
}
