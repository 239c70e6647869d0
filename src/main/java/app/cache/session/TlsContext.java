package app.cache.session;

import app.crypto.certificate.X509Wrapper;
import java.util.List;

/**
 * Connection state of the client side: adds the stream that answers key requests and the
 * protocol version sent in the ClientHello.
 */
public class TlsContext extends IpAddress {

    private final BaseLayer stream;

    private short clientHelloProtocol;

    public TlsContext(BaseLayer stream, int securityProtocol, String targetHost, List<X509Wrapper> clientCertificates) {
        super(securityProtocol, new ClientSettings(targetHost, clientCertificates));
        this.stream = stream;
    }

    /**
     * The stream whose callbacks give the private key of the client certificate.
     */
    public BaseLayer getKeyStore() {
        return stream;
    }

    /**
     * The protocol version sent in the ClientHello; it leads the premaster secret.
     */
    public short getClientHelloProtocol() {
        return clientHelloProtocol;
    }

    public void setProtocolVersion(short protocolVersion) {
        this.clientHelloProtocol = protocolVersion;
    }
}
