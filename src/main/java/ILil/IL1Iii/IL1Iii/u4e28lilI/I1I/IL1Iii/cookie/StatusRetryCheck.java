package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

import app.crypto.certificate.X509Wrapper;

/**
 * Accepts the certificate when a default proxy is set or the error code is 0 or -2146762495.
 */
final class StatusRetryCheck implements SocketFilter
{
    @Override 
    public final boolean filter(SessionConnection connection, X509Wrapper certificate, NumberFormatter formatter, int errorCode)
    {
        if (ServicePointManager.getDefaultProxy() != null)
        {
            return true;
        }
        return errorCode == -2146762495 || errorCode == 0;
    }
}
