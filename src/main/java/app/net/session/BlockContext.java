package app.net.session;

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
