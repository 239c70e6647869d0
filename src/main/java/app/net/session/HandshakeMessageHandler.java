package app.net.session;

import java.util.Iterator;

import app.sheet.iterators.CertificateCollection;
import app.sheet.iterators.CertificateInfo;

/**
 * Asks every held factory in turn and returns the certificate the last one chose.
 */
final class HandshakeMessageHandler extends RequestFactory {
    private HandshakeHandler factories;

    HandshakeMessageHandler(HandshakeHandler holder) {
        this.factories = holder;
    }

    @Override
    public final CertificateInfo createRequest(CertificateCollection clientCertificates, CertificateInfo serverCertificate,
            String targetHost, CertificateCollection serverRequestedCertificates) {
        CertificateInfo result = null;
        Iterator<RequestFactory> it = this.factories.items.iterator();
        while (it.hasNext()) {
            result = it.next().createRequest(clientCertificates, serverCertificate, targetHost, serverRequestedCertificates);
        }
        return result;
    }
}
