package app.net.session;

import app.sheet.iterators.CertificateCollection;
import app.sheet.iterators.CertificateInfo;
import flags.Option;

/**
 * Chooses the client certificate to send when the server asks for one; null sends none.
 */
abstract class RequestFactory extends Option {
    public abstract CertificateInfo createRequest(CertificateCollection clientCertificates, CertificateInfo serverCertificate, String targetHost, CertificateCollection serverRequestedCertificates);
}
