/*
 * Request factory that returns the first certificate of the collection, or null if the collection
 * is null or empty. The other arguments and the constructor argument are unused.
 */
package app.net.session;

import app.sheet.iterators.CertificateCollection;
import app.sheet.iterators.CertificateInfo;

final class FirstSessionLookup extends RequestFactory {
    FirstSessionLookup(BlockContext decoder) {
    }

    @Override // app.net.session.RequestFactory
    public final CertificateInfo createRequest(CertificateCollection cert, CertificateInfo request, String ctx, CertificateCollection session) {
        return (cert == null || cert.size() == 0) ? null : cert.getCertificate(0);
    }
}
