/*
 * Callback that decides on a connection, a certificate, a formatter and a code.
 */
package lib.common.net.cookie;

import app.crypto.certificate.X509Wrapper;

public interface SocketFilter {
   boolean filter(SessionConnection connection, X509Wrapper certificate, NumberFormatter formatter, int code);
}
