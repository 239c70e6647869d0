/*
 * Session lookup that returns the algorithm held by a CachedSessionHolder. findSession ignores the
 * request string and returns null when asType gives null. The constructor ignores its argument.
 */
package app.net.session;

import app.crypto.cipher.SymmetricAlgorithmBase;
import app.dex.util.access.TypeUtil;
import app.sheet.iterators.CachedSessionHolder;
import app.sheet.iterators.CertificateInfo;

/**
 * Derives cached session info
 */
final class CachedSessionLookup extends SessionLookup {
    CachedSessionLookup(BlockContext decoder) {
    }

    @Override
    public final SymmetricAlgorithmBase findSession(CertificateInfo sessionContext, String request) {
        CachedSessionHolder cacheContext = TypeUtil.asType(sessionContext, CachedSessionHolder.class);
        if (cacheContext == null) {
            return null;
        }
        return cacheContext.getAlgorithm();
    }
}
