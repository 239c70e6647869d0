package app.net.session;

import app.crypto.cipher.SymmetricAlgorithmBase;
import app.sheet.iterators.CertificateInfo;
import flags.Option;

/**
 * Looks up a session for the given certificate info and target host.
 */
public abstract class SessionLookup extends Option {
    public abstract SymmetricAlgorithmBase findSession(CertificateInfo certificateInfo, String targetHost);
}
