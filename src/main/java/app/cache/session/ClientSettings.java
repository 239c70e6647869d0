package app.cache.session;

import app.crypto.certificate.X509Wrapper;
import java.util.List;

/**
 * The client's side of a connection: the host it connects to and the certificates it may show.
 */
public class ClientSettings {

    private final String targetHost;

    private final List<X509Wrapper> certificates;

    private X509Wrapper clientCertificate;

    public ClientSettings(String targetHost, List<X509Wrapper> certificates) {
        this.targetHost = targetHost;
        this.certificates = certificates;
    }

    /**
     * The target host name, also the key of the session cache.
     */
    public String getSessionKey() {
        return targetHost;
    }

    public List<X509Wrapper> getCertificates() {
        return certificates;
    }

    /**
     * The certificate chosen for the server's request.
     */
    public X509Wrapper getClientCertificate() {
        return clientCertificate;
    }

    public void setClientCertificate(X509Wrapper clientCertificate) {
        this.clientCertificate = clientCertificate;
    }
}
