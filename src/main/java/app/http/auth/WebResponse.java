/*
 * Wraps one HTTP response built from a RequestContext. The constructor copies status, headers and
 * body stream and parses Content-Length. It keeps cookies from Set-Cookie and Set-Cookie2 that
 * match the request URI. It wraps the body in a decoder when Content-Encoding is gzip or deflate
 * and the owner's decompression flags allow it. getHeader, getResponseStream and
 * getStatusDescription throw after dispose. close releases the body stream once, dispose marks the
 * object disposed and then closes, and handle writes the captured fields to an ElementWriter.
 */
package app.http.auth;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Int64Text;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Uri2;
import app.arrays.dynamic.Version;
import app.dex.util.access.TypeUtil;
import app.exceptions.ObjectDisposedException;
import app.io.codec.ChecksumException;
import app.io.codec.GzipStream;
import app.io.streams.AsyncStream;
import app.reflect.fixup.ElementWriter;
import app.reflect.fixup.ValueHandler;
import app.reflect.fixup.ValueHolder;
import flags.Marker;

@Marker
public class WebResponse extends FontSource implements ValueHandler, Disposable2 {
	private String contentType;
	private boolean disposed;
	private CookieList cookies;
	private AsyncStream responseStream;
	private long contentLength;
	private int statusCode;
	private String statusDescription;
	private HeaderCollection headers;
	private String method;

	private CookieDomainMatcher cookiePolicy;
	private Uri2 uri;
	private Version version;

	WebResponse(Uri2 uri, String verb,
			RequestContext cnc, CookieDomainMatcher cp) {
		this.uri = uri;
		this.method = verb;
		this.headers = cnc.listener;
		this.version = cnc.version;
		this.statusCode = cnc.timeout;
		this.statusDescription = cnc.url;
		this.responseStream = cnc.buffer;

		contentLength = TypeUtil.convert(-1, 9);
		try {
			String cl = headers.get("Content-Length");
			// A one-element array is the out parameter for tryParse; the length falls back to the
			// converted -1 when the header is absent, empty or unparsable, or when the lookup
			// throws.
			long[] parsed = { contentLength };
			boolean ok = !SystemStrings.isNullOrEmpty(cl);
			if (ok)
				ok = Int64Text.tryParse(cl, parsed);
			contentLength = parsed[0];
			if (!ok)
				contentLength = TypeUtil.convert(-1, 9);
		} catch (RuntimeException e) {
			contentLength = TypeUtil.convert(-1, 9);
		}

		parseCookies:
		if (cp != null
				&& headers != null) {
			try {
				String cookieString = headers.getFirst("Set-Cookie");
				if (cookieString != null) {
					// parseSetCookie returns false on every path, so Set-Cookie2 is also read even
					// after Set-Cookie was parsed.
					if (parseSetCookie(cookieString)) {
						break parseCookies;
					}
				}
			} catch (RuntimeException e) {
			}
			try {

				String cookieString = headers.getFirst("Set-Cookie2");
				if (cookieString != null) {
					parseSetCookie(cookieString);
				}
			} catch (RuntimeException e) {
			}
		}

		String encoding = headers.get("Content-Encoding");

		if ("gzip".equals(encoding)) {
			// Bit 1 enables gzip and bit 2 enables deflate; with flags 2 a gzip body is left
			// undecoded.
			if ((cnc.getOwner().getDecompressionFlags()
					& 1) != 0) {
				responseStream = new GzipStream(
						responseStream,
						1
					);
			}
		} else if ("deflate".equals(encoding)) {
			if ((cnc.getOwner().getDecompressionFlags()
					& 2) != 0) {
				responseStream = new ChecksumException(
						responseStream,
						1
					);
			}
		}
	}

	private void checkDisposed() {
		if (this.disposed)
			throw new ObjectDisposedException(ObjectChecks.classOf(this).getName());
	}

	private boolean parseSetCookie(String cookieString) {
		if (cookies == null) {
			cookies = new CookieList();
		}
		SetCookieParser scc =
				new SetCookieParser(cookieString);

		for (FrameHeader cookie : scc.parseCookies()) {
			// A cookie without a path takes the request path and is marked as not explicitly
			// specified.
			if ("".equals(cookie.getPath())) {
				cookie.setPath(uri.getPath());
				cookie.setSpecified(false);
			}
			// Cookies naming a domain that does not match the request URI are dropped; cookies
			// without a domain are kept.
			if (cookie.hasDomain()) {
				if (!CookieDomainMatcher.matchesCookie(uri,
						cookie.getDomain())) {
					continue;
				}
			}

			cookies.addCookie(cookie);
			if (cookiePolicy != null) {
				throw null;
			}
		}
		return false;
	}

	@Override
	public HeaderCollection getHeaders() {
		return this.headers;
	}

	/** Gets status code */
	public int getStatusCode() {
		return statusCode;
	}

	public String getHeader(String headerName) {
		checkDisposed();
		String result = headers.get(headerName);
		if (result != null)
			return result;
		// A missing header comes back as an empty string rather than null.
		return "";
	}

	/** Gets response stream connected to the response */
	public AsyncStream getResponseStream() {
		checkDisposed();
		if (responseStream == null)
			return AsyncStream.defaultStream;

		// HEAD responses never expose a body, even when a stream was received.
		if (SystemStrings.equalsNullSafe(method, "HEAD", (short) 5))
			return AsyncStream.defaultStream;

		return responseStream;
	}

	/** Closes response stream */
	public void close() {
		AsyncStream chain = responseStream;

		// If Close() called twice, should be no-op.  No exception.
		if (chain != null) {
			// Clearing the field before closing means a second call, or a call after close threw,
			// does nothing.
			responseStream = null;
			if (chain != null) {
				chain.close();
			}
		}
	}

	@Override
	public void dispose() {
		// Set first so the guarded accessors throw from here on; close does not check the flag, so
		// repeated dispose calls are harmless.
		this.disposed = true;
		close();
	}

	final void cancelTimer() {
		Connection conn = TypeUtil.cast(responseStream, Connection.class);
		// Acts only when the current body stream is a Connection; exceptions from cancel are
		// swallowed.
		if (conn == null)
			return;
		try {
			conn.cancel();
		} catch (RuntimeException e) {
		}
	}

	/** The HTTP response status description */
	public String getStatusDescription() {
		checkDisposed();
		return statusDescription;
	}

	@Override
	public void handle(ElementWriter writer, ValueHolder context) {

		writer.putObject("uri", uri);

		writer.putLong("contentLength", contentLength);

		writer.putObject("contentType", contentType);

		writer.putObject("method", method);

		writer.putObject("statusDescription", statusDescription);

		writer.putObject("cookieCollection", cookies);

		writer.putObject("version", version);

		writer.putInt("statusCode", statusCode);

	}
}
