package app.engine.internal.port.runtime.system.net;

import app.files.stream.AsyncStream;
import app.http.auth.HeaderCollection;
import app.http.auth.ProxyExchange;
import app.http.auth.ResponseBase;

/**
 * An http request: its settings, headers and body are gathered, and getResponse sends it.
 */
public class HttpWebRequest extends WebRequest
{
    private final ProxyExchange exchange;

    HttpWebRequest(ProxyExchange exchange)
    {
        this.exchange = exchange;
    }

    /**
     * Milliseconds to wait for the connection and for each read.
     */
    public void setTimeout(int timeout)
    {
        this.exchange.setTimeout(timeout);
    }

    public void setContentType(String contentType)
    {
        this.exchange.setContentType(contentType);
    }

    public void setAccept(String accept)
    {
        this.exchange.setAccept(accept);
    }

    public void setUserAgent(String userAgent)
    {
        this.exchange.setUserAgent(userAgent);
    }

    public void setMethod(String method)
    {
        this.exchange.setMethod(method);
    }

    public HeaderCollection getHeaders()
    {
        return this.exchange.getParameters();
    }

    /**
     * The request body; it is sent when getResponse is called.
     */
    public AsyncStream getRequestStream()
    {
        return (AsyncStream) this.exchange.getOutputStream();
    }

    public ResponseBase getResponse()
    {
        return this.exchange.getResponse();
    }
}
