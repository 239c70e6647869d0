package app.net.session;

import app.crypto.cipher.SymmetricAlgorithmBase;
import app.sheet.iterators.CertificateCollection;
import app.sheet.iterators.CertificateInfo;

/**
 * The client side of a secure connection: the callbacks that check the server's certificate
 * chain and choose the client's own certificate. Each holder list installs its chained callback
 * here when it is created.
 */
public class BlockContext {
    /** Checks the server certificate; set by ValidatorList. */
    Validator chainValidator;
    /** Chooses the client certificate; set by HandshakeHandler. */
    RequestFactory handshakeHandler;
    /** Checks the whole server chain; set by EngineFactoryHolder. */
    EngineFactory sessionLookup;
    /** Gives the private key of the client certificate. */
    SessionLookup keyLookup;

    /**
     * The private key of the client certificate for the host, or null when no lookup is set or it
     * found none.
     */
    public SymmetricAlgorithmBase findKey(CertificateInfo clientCertificate, String targetHost) {
        if (this.keyLookup == null) {
            return null;
        }
        return this.keyLookup.findSession(clientCertificate, targetHost);
    }

    /**
     * The client certificate to present for the server's request, or null when no chooser is set
     * or it chose none.
     */
    public CertificateInfo findCertificate(CertificateCollection clientCertificates, CertificateInfo serverCertificate,
            String targetHost, CertificateCollection serverRequestedCertificates) {
        if (this.handshakeHandler == null) {
            return null;
        }
        return this.handshakeHandler.createRequest(clientCertificates, serverCertificate, targetHost,
                serverRequestedCertificates);
    }
}
