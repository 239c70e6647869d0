/*
 * Builds a response view over the metadata of a completed exchange: status code, message, headers
 * and body stream. The constructor parses Content-Length and, when a cookie handler is given,
 * collects cookies from Set-Cookie or Set-Cookie2 into a CookieStore. It also wraps the body in a
 * decompressing stream when Content-Encoding is gzip or deflate and the matching option flag is
 * set. Most accessors throw once dispose has run, while close only releases the body stream, after
 * which body returns AsyncStream.DEFAULT.
 */
package lib.common.net.cookie;

import app.array.Disposable2;
import app.array.Endpoint;
import app.runtime.core.compat.lib.system.Host;
import app.array.LongParser;
import app.array.ObjectDisposedException;
import app.array.StringUtil;
import app.array.TypeHelper;
import app.collect.ObjectUtil;
import app.files.stream.AsyncStream;
import app.pak.internal.DecompressingStream;

public class HttpResponse extends AbstractTask implements Disposable2
{
    private Host request;
    private HeaderCollection headers;
    private Endpoint endpoint;
    private AsyncStream responseBody;
    private long contentLength;
    private String message;
    private String method;
    private int code;
    private boolean disposed;
    private BaseLayer cookieHandler;
    private CookieStore cookieJar;
    
    HttpResponse(final Host request, final String method, final Metadata metadata, final BaseLayer cookieHandler) {
        this.request = request;
        this.method = method;
        this.headers = metadata.headers;
        this.endpoint = metadata.endpoint;
        this.code = metadata.code;
        this.message = metadata.message;
        this.responseBody = metadata.stream;
        this.contentLength = ObjectUtil.castTo(-1, 9);
        try {
            final String header = this.headers.getHeader("Content-Length");
            final long[] parsed = { this.contentLength };
            // tryParse writes through the one-element array, and its result is replaced by the
            // fallback when the header is missing or unparseable, as it is when reading the header
            // throws. For example, 512 parses to 512, while abc falls back.
            final boolean invalid = StringUtil.isNullOrEmpty(header) || !LongParser.tryParse(header, parsed);
            this.contentLength = parsed[0];
            if (invalid) {
                this.contentLength = ObjectUtil.castTo(-1, 9);
            }
        }
        catch (RuntimeException ex) {
            this.contentLength = ObjectUtil.castTo(-1, 9);
        }
        if (cookieHandler != null) {
            if (this.headers != null) {
                boolean stored = false;
                try {
                    final String setCookie = this.headers.getHeaderSafe("Set-Cookie");
                    // Errors while reading or parsing either header are swallowed, so a malformed
                    // cookie does not stop the response from being built. Set-Cookie2 is read
                    // whenever the Set-Cookie step yields false or throws.
                    stored = setCookie != null && this.parseSetCookies(setCookie);
                }
                catch (RuntimeException ignored) {}
                if (!stored) {
                    try {
                        final String setCookie2 = this.headers.getHeaderSafe("Set-Cookie2");
                        if (setCookie2 != null) {
                            this.parseSetCookies(setCookie2);
                        }
                    }
                    catch (RuntimeException ignored) {}
                }
            }
        }
        final String contentEncoding = this.headers.getHeader("Content-Encoding");
        // Bit 0x1 of the option flags enables gzip decoding and bit 0x2 enables deflate. With the
        // matching bit clear, or with any other encoding, the raw stream is kept.
        if ("gzip".equals(contentEncoding) && (0x1 & metadata.options().flags()) != 0x0) {
            this.responseBody = new DecompressingStream(this.responseBody, 1, false);
        }
        else if ("deflate".equals(contentEncoding) && (0x2 & metadata.options().flags()) != 0x0) {
            this.responseBody = new app.pak.internal.ChunkHandler(this.responseBody, 1);
        }
    }
    
    private void ensureNotDisposed() {
        if (this.disposed) {
            // The exception carries the runtime class name, which may belong to a subclass.
            throw new ObjectDisposedException(TypeHelper.getType(this).getName());
        }
    }
    
    private boolean parseSetCookies(final String header) {
        if (this.cookieJar == null) {
            this.cookieJar = new CookieStore();
        }
        for (final Cookie cookie : new CookieParser(header).parseCookies()) {
            // A cookie without a domain is bound to the request host and marked as not to be
            // discarded.
            if ("".equals(cookie.getDomain())) {
                cookie.setDomain(this.request.getHost());
                cookie.setDiscard(false);
            }
            // A discard cookie whose domain does not match the request host is dropped.
            if (cookie.isDiscard() && !BaseLayer.domainMatches(this.request, cookie.getDomain())) {
                continue;
            }
            this.cookieJar.add(cookie);
            // the cookie handler field is never assigned
            if (this.cookieHandler != null) {
                throw null;
            }
        }
        return false;
    }
    
    final void cancelTimeout() {
        // Only a body stream that casts to TransportSession can be cancelled, and runtime failures
        // while cancelling are ignored.
        final TransportSession transportSession = ObjectUtil.cast(this.responseBody, TransportSession.class);
        if (transportSession == null) {
            return;
        }
        try {
            transportSession.cancel();
        }
        catch (RuntimeException ex) {}
    }
    
    @Override
    public void close() {
        if (this.responseBody != null) {
            // The field is cleared before the stream is closed, so a repeated close or dispose
            // closes it only once and later body calls return the default stream.
            final AsyncStream responseBody = this.responseBody;
            this.responseBody = null;
            if (responseBody != null) {
                responseBody.close();
            }
        }
    }
    
    @Override
    public HeaderCollection getHeaders() {
        return this.headers;
    }
    
    public String getHeaderValue(final String name) {
        this.ensureNotDisposed();
        final String header = this.headers.getHeader(name);
        // A missing header reads as an empty string rather than null.
        return (header != null) ? header : "";
    }
    
    public String message() {
        this.ensureNotDisposed();
        return this.message;
    }
    
    @Override
    public void dispose() {
        // disposed is set first, so every checked accessor throws from now on even if closing the
        // stream fails.
        this.disposed = true;
        this.close();
    }
    
    /**
     * code and getHeaders skip the disposed check, so they remain readable after dispose.
     */
    public int code() {
        return this.code;
    }
    
    public AsyncStream body() {
        this.ensureNotDisposed();
        if (this.responseBody == null) {
            return AsyncStream.DEFAULT;
        }
        // HEAD responses carry no body, so the default stream is returned in place of whatever
        // stream is held.
        if (StringUtil.equalsMethod(this.method, "HEAD", (short) 5)) {
            return AsyncStream.DEFAULT;
        }
        return this.responseBody;
    }
}
