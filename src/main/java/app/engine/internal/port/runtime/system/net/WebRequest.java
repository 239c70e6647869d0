package app.engine.internal.port.runtime.system.net;

import app.exceptions.NotSupportedException;
import app.http.auth.ProxyExchange;
import app.http.auth.TransportFactory;

/**
 * A request to a uri, made by the handler registered for the uri's scheme.
 */
public abstract class WebRequest
{
    /**
     * A request for an http, https or ftp uri; other schemes are not supported here.
     */
    public static WebRequest create(String requestUriString)
    {
        TransportFactory request = TransportFactory.fromUriString(requestUriString);
        if (!(request instanceof ProxyExchange))
        {
            throw new NotSupportedException("The uri scheme is not supported: " + requestUriString);
        }
        return new HttpWebRequest((ProxyExchange) request);
    }
}
