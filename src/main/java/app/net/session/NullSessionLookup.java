/*
 * Request factory whose createRequest ignores all four of its arguments and returns null. The
 * constructor also ignores its owner argument.
 */
package app.net.session;

import app.sheet.iterators.CertificateCollection;
import app.sheet.iterators.CertificateInfo;

/**
 * Always returns null.
 */
final class NullSessionLookup extends RequestFactory {
    NullSessionLookup(BlockContext owner) {
    }

    @Override // app.net.session.RequestFactory
    public final CertificateInfo createRequest(CertificateCollection certificates, CertificateInfo certInfo, String request, CertificateCollection session) {
        return null;
    }
}
