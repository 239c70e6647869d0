/*
 * Builds a fixed list of three RSA cipher suites for a protocol type, then selects the trust
 * policy for the input or the output direction. The switch picks the list: 48 yields the SSL-named
 * entries, 192 and -1073741824 share the TLS-named entries built with 192, and any other value
 * throws NotSupportedException. Both policy fields are static and shared by every caller, and each
 * is loaded through ConnectionManager only while it is null.
 */
package app.net.session;

import app.exceptions.NotSupportedException;
import app.http.auth.ConnectionManager;
import app.http.auth.TrustPolicy;

public class CipherSuiteFactory {
    private static TrustPolicy inputPolicy;
    private static TrustPolicy outputPolicy;

    /**
     * Builds the cipher suite list for SSL (48) or TLS (192 and -1073741824) protocol types.
     */
    public static CipherSuiteList createCipherSuites(boolean input, int x) {
        CipherSuiteList suites;
        // Example: x = -1073741824 has no body of its own and falls through to case 192, so the
        // list is constructed with 192 and gets the TLS names.
        switch (x) {
            case 48:
                suites = new CipherSuiteList(48);
                suites.add((short) 53, "SSL_RSA_WITH_AES_256_CBC_SHA", 4, 2, 3, false, true, (byte) 32, (byte) 32, (short) 256, (byte) 16, (byte) 16);
                suites.add((short) 47, "SSL_RSA_WITH_AES_128_CBC_SHA", 4, 2, 3, false, true, (byte) 16, (byte) 16, (short) 128, (byte) 16, (byte) 16);
                suites.add((short) 10, "SSL_RSA_WITH_3DES_EDE_CBC_SHA", 6, 2, 3, false, true, (byte) 24, (byte) 24, (short) 168, (byte) 8, (byte) 8);
                break;
            case -1073741824:
            case 192:
                suites = new CipherSuiteList(192);
                suites.add((short) 53, "TLS_RSA_WITH_AES_256_CBC_SHA", 4, 2, 3, false, true, (byte) 32, (byte) 32, (short) 256, (byte) 16, (byte) 16);
                suites.add((short) 47, "TLS_RSA_WITH_AES_128_CBC_SHA", 4, 2, 3, false, true, (byte) 16, (byte) 16, (short) 128, (byte) 16, (byte) 16);
                suites.add((short) 10, "TLS_RSA_WITH_3DES_EDE_CBC_SHA", 6, 2, 3, false, true, (byte) 24, (byte) 24, (short) 168, (byte) 8, (byte) 8);
                break;
            default:
                throw new NotSupportedException("Unsupported security protocol type");
        }
        TrustPolicy creds = null;
        if (input) {
            if (inputPolicy == null) {
                ConnectionManager.loadInputPolicy();
            }
            // The field is read only after the load call, so whatever that call left in it is
            // used.
            creds = inputPolicy;
        } else {
            if (outputPolicy == null) {
                ConnectionManager.loadOutputPolicy();
            }
            creds = outputPolicy;
        }
        if (creds != null) {
            suites.getNames();
            throw null;
        }
        return suites;
    }
}
