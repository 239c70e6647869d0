package app.http.auth;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Uri2;
import app.arrays.dynamic.Version;
import app.exceptions.ManagedException;
import app.files.stream.ByteArrayStream;
import app.io.streams.AsyncStream;
import app.reflect.fixup.ElementWriter;
import app.reflect.fixup.ValueHolder;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request of the http, https and ftp schemes. Its headers and body are gathered first;
 * getResponse then hands the request to the JDK's URLConnection and wraps what comes back in a
 * WebResponse. An HTTP response with an error status is returned as well, with the error body.
 */
public class ProxyExchange extends TransportFactory {

	private final Uri2 uri;
	String method = "GET";
	private int timeout;
	private String contentType;
	private String accept;
	private String userAgent;
	private int decompressionFlags;
	private CredentialsProvider credentials;
	private final HeaderCollection parameters = new HeaderCollection();
	private ByteArrayStream body;
	private AuthPolicy proxy;
	private boolean preAuthenticate;

	// A request sent through a ChannelPool: the pool, its connection group, the handler that
	// aborts it, and the state its callbacks share.
	ChannelPool pool;
	String options;
	AbstractVisitor challenge;
	boolean started;
	private int redirectCount;
	/** A response (pendingChallenge) or an error (pendingError) has arrived. */
	boolean hasChallenge;
	ManagedException pendingError;
	WebResponse pendingChallenge;
	/** Body bytes held back until the request head is written. */
	byte[] buffer;
	int bufferLength;
	boolean hasBody;
	PooledConnection writer;
	PooledConnection reader;
	Connection connection;
	Sink sink;
	Object pendingValue;
	private Object result;
	private ManagedException error;
	private boolean busy;
	private BaseListener listener;

	ProxyExchange(Uri2 uri) {
		this.uri = uri;
	}

	/**
	 * The address the request goes to.
	 */
	public final Uri2 getKey() {
		return this.uri;
	}

	/**
	 * The address that credentials are asked for, the request's own.
	 */
	public final Uri2 getForwarder() {
		return this.uri;
	}

	/**
	 * Milliseconds to wait for the connection and for each read; 0 waits without limit.
	 */
	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public final void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public final void setAccept(String accept) {
		this.accept = accept;
	}

	public final void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public final void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Which compressed bodies the response unpacks: bit 1 gzip, bit 2 deflate.
	 */
	public final int getDecompressionFlags() {
		return this.decompressionFlags;
	}

	/**
	 * The headers sent with the request besides Content-Type, Accept and User-Agent.
	 */
	public final HeaderCollection getParameters() {
		return this.parameters;
	}

	/**
	 * The body of the request; it is sent when getResponse is called.
	 */
	public final AsyncStream getOutputStream() {
		if (this.body == null)
			this.body = new ByteArrayStream();
		return this.body;
	}

	/**
	 * The address credentials and proxies are looked up for.
	 */
	public final Uri2 getHost() {
		return this.uri;
	}

	/**
	 * The proxy the request goes through; null goes direct.
	 */
	public final AuthPolicy getProxy() {
		return this.proxy;
	}

	public final CredentialsProvider getDefaultCredentials() {
		return this.credentials;
	}

	public final boolean isPreAuthenticate() {
		return this.preAuthenticate;
	}

	/**
	 * The length of the body gathered so far, 0 without one.
	 */
	final long contentLength() {
		return this.body == null ? 0L : this.body.getLength();
	}

	/**
	 * The pool for the request's origin and proxy.
	 */
	final ChannelPool createPool() {
		return ConnectionManager.getServicePoint(this.uri, this.proxy);
	}

	static void markActive(ProxyExchange exchange, boolean value) {
		exchange.started = value;
	}

	static void resetCount(ProxyExchange exchange, int value) {
		exchange.redirectCount = value;
	}

	/**
	 * Ends a pending step with its result.
	 */
	final void completeWith(Object value) {
		synchronized (this) {
			this.result = value;
			this.busy = false;
		}
	}

	final void setBusy(boolean value) {
		this.busy = value;
	}

	/**
	 * The listener the next step of the request reports to.
	 */
	final void pushListener(BaseListener value) {
		this.listener = value;
	}

	static void setError(ProxyExchange exchange, ManagedException e) {
		synchronized (exchange) {
			exchange.error = e;
			exchange.busy = false;
		}
	}

	static void clearPending(ProxyExchange exchange, Object value) {
		synchronized (exchange) {
			exchange.pendingValue = value;
			exchange.busy = false;
		}
	}

	/**
	 * Records the error of a failed step on the exchange; true when the step failed.
	 */
	static boolean dispatch(ProxyExchange exchange, IStreamCallback step) {
		if (!step.hasFailed())
			return false;
		setError(exchange, step.getFailure());
		return true;
	}

	/**
	 * Receives the outcome of an asynchronous request under the key it was asked for; flush wakes
	 * the threads waiting on it.
	 */
	static final class Sink {
		private final Map<Object, Object> values = new HashMap<Object, Object>();

		synchronized void put(Object value, Object key) {
			this.values.put(key, value);
		}

		synchronized void flush() {
			notifyAll();
		}
	}

	@Override
	public final void process(CredentialsProvider value) {
		this.credentials = value;
	}

	@Override
	public final ResponseBase createConnection() {
		return getResponse();
	}

	/**
	 * Sends the request and returns the response; a failed connection throws.
	 */
	public final ResponseBase getResponse() {
		try {
			URLConnection connection = new URL(this.uri.toString()).openConnection();
			HttpURLConnection http = connection instanceof HttpURLConnection ? (HttpURLConnection) connection : null;
			if (http != null)
				http.setRequestMethod(this.method);
			connection.setConnectTimeout(this.timeout);
			connection.setReadTimeout(this.timeout);
			if (this.contentType != null)
				connection.setRequestProperty("Content-Type", this.contentType);
			if (this.accept != null)
				connection.setRequestProperty("Accept", this.accept);
			if (this.userAgent != null)
				connection.setRequestProperty("User-Agent", this.userAgent);
			for (String name : this.parameters.getNames())
				connection.setRequestProperty(name, this.parameters.get(name));
			if (this.body != null) {
				byte[] data = this.body.toByteArray();
				connection.setDoOutput(true);
				if (http != null)
					http.setFixedLengthStreamingMode(data.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}

			RequestContext context = new RequestContext(this);
			// A scheme without status lines (ftp) reports no status code, description or version.
			context.timeout = http != null ? http.getResponseCode() : 0;
			context.url = http != null ? http.getResponseMessage() : null;
			context.version = http != null ? parseVersion(connection.getHeaderField(0)) : null;
			Settings headers = new Settings();
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() == null)
					continue;
				for (String value : header.getValue())
					headers.put(header.getKey(), value);
			}
			context.listener = headers;
			InputStream input = context.timeout >= 400 ? http.getErrorStream() : connection.getInputStream();
			context.buffer = new Connection(connection, input);
			return new WebResponse(this.uri, this.method, context, null);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The version of a status line such as "HTTP/1.1 200 OK"; 1.1 when it names none.
	 */
	private static Version parseVersion(String statusLine) {
		if (statusLine != null && statusLine.startsWith("HTTP/")) {
			int space = statusLine.indexOf(' ');
			String[] parts = statusLine.substring(5, space < 0 ? statusLine.length() : space).split("\\.");
			try {
				return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
			} catch (NumberFormatException e) {
			}
		}
		return new Version(1, 1);
	}

	@Override
	public void handle(ElementWriter writer, ValueHolder values) {
		writer.putObject("uri", this.uri);
		writer.putObject("method", this.method);
		writer.putInt("timeout", this.timeout);
		writer.putObject("contentType", this.contentType);
		writer.putObject("accept", this.accept);
		writer.putObject("userAgent", this.userAgent);
	}
}
