/*
 * Picks the first certificate in the given list, ignoring the token, issuer and requested OIDs.
 */
package app.cache.session;

import app.crypto.certificate.ObjectList;
import app.crypto.certificate.X509Wrapper;

/**
 * A selector that always returns the first certificate available.
 */
final class FirstItemFinder extends MessageHandler {

    FirstItemFinder(BaseLayer writer) {}

    @Override
    public final X509Wrapper handle(ObjectList certs, X509Wrapper token,
                                      String issuerRdn, ObjectList requestedOids) {
        // A null or empty list returns null instead of failing.
        return certs == null || certs.size() == 0 ? null : certs.get4(0);
    }
}
