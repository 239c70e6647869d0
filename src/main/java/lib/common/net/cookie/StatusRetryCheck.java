package lib.common.net.cookie;

import app.crypto.certificate.X509Wrapper;

/**
 * Accepts the certificate when the error code is 0 or -2146762495.
 */
final class StatusRetryCheck implements SocketFilter
{
    @Override 
    public final boolean filter(SessionConnection connection, X509Wrapper certificate, NumberFormatter formatter, int errorCode)
    {
        return errorCode == -2146762495 || errorCode == 0;
    }
}
