package app.http.auth;

import app.arrays.dynamic.Uri2;
import app.exceptions.NotSupportedException;
import app.io.streams.AsyncStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import flags.Pending;

/**
 * The body of a response, read from the connection the JDK opened for the request. Only reading
 * is supported; cancel drops the connection. On a pooled connection (transport set) it is the
 * request stream instead: what is written goes out on the pool's socket.
 */
final class Connection extends AsyncStream {

	private final URLConnection connection;
	private final InputStream input;
	private long position;

	/**
	 * On a pooled connection: the socket the request goes out on (under the names its callbacks
	 * use), the request, and how far writing it has come.
	 */
	ProxyReader transport;
	ProxyReader source;
	ProxyReader channel;
	ProxyExchange baseUri;
	ProxyExchange message;
	ProxyExchange state;
	/** The response is being read (set once, when the request head is out). */
	boolean headersWritten;
	boolean closed;
	/** The whole request is written. */
	boolean finished;
	/** The body goes out in chunks, so the request is not done after the head. */
	boolean keepOpen;
	/** Whether the last write succeeded. */
	boolean result;

	Connection(URLConnection connection, InputStream input) {
		this.connection = connection;
		this.input = input;
	}

	static void setClosed(Connection connection, boolean value) {
		connection.closed = value;
	}

	static void setFinished(Connection connection, boolean value) {
		connection.finished = value;
	}

	final boolean isClosed() {
		return this.finished;
	}

	/**
	 * A step of this connection finished: the step it was started for (its state) completes
	 * with the same outcome.
	 */
	static void dispatchPending(Connection connection, Pending pending) {
		IStreamCallback step = (IStreamCallback) pending;
		IStreamCallback outer = (IStreamCallback) step.getValue();
		if (outer != null)
			outer.onComplete(step.isFinal(), step.getError());
	}

	/**
	 * The timer of a step ran out: a step still running drops the connection.
	 */
	final void closeTimeoutInternal(Pending pending) {
		if (!pending.isCompleted())
			cancel();
	}

	/**
	 * Drops the pooled socket, at once when abort is set, else once it is idle; false when the
	 * connection has none.
	 */
	final boolean forceClose(IStreamCallback result, boolean abort) {
		if (this.transport == null)
			return false;
		if (abort)
			this.transport.reset();
		else
			this.transport.setKeepAlive(false);
		return true;
	}

	/**
	 * Sends the request head; the HeaderWriter completes result when it is out.
	 */
	final boolean process(IStreamCallback result) {
		if (this.transport == null || this.message == null)
			return false;
		StringBuilder head = new StringBuilder();
		Uri2 uri = this.message.getKey();
		head.append(this.message.method).append(' ').append(uri.toString()).append(" HTTP/1.1\r\n");
		head.append("Host: ").append(uri.getAuthority()).append("\r\n");
		HeaderCollection headers = this.message.getParameters();
		for (String name : headers.getNames())
			head.append(name).append(": ").append(headers.get(name)).append("\r\n");
		if (this.keepOpen)
			head.append("Transfer-Encoding: chunked\r\n");
		else
			head.append("Content-Length: ").append(this.message.contentLength()).append("\r\n");
		head.append("\r\n");
		byte[] bytes = head.toString().getBytes(StandardCharsets.ISO_8859_1);
		this.transport.sendAsync(this.message, bytes, 0, bytes.length, new HeaderWriter(this, result), null);
		return true;
	}

	/**
	 * Drops the connection; a read still running or coming later fails.
	 */
	final void cancel() {
		if (this.connection instanceof HttpURLConnection)
			((HttpURLConnection) this.connection).disconnect();
		else
			close();
	}

	@Override
	public final boolean canRead() {
		return true;
	}

	@Override
	public final boolean canSeek() {
		return false;
	}

	@Override
	public final boolean canWrite() {
		return false;
	}

	/**
	 * The Content-Length of the response, or -1 when the server sent none.
	 */
	@Override
	public final long getLength() {
		return this.connection.getContentLengthLong();
	}

	@Override
	public final void setLength(long length) {
		throw new NotSupportedException();
	}

	@Override
	public final long getPosition() {
		return this.position;
	}

	@Override
	public final void setPosition(long value) {
		throw new NotSupportedException();
	}

	/**
	 * On a pooled connection the bytes go out at once; there is nothing to flush.
	 */
	@Override
	public final void flush() {
		if (this.transport == null)
			throw new NotSupportedException();
	}

	/**
	 * Returns 0 at the end of the body, and may fill fewer bytes than asked.
	 */
	@Override
	public final int read(byte[] buffer, int offset, int count) {
		if (this.input == null)
			return 0;
		try {
			int n = this.input.read(buffer, offset, count);
			if (n <= 0)
				return 0;
			this.position += n;
			return n;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final long seek(long offset, int origin) {
		throw new NotSupportedException();
	}

	/**
	 * Writes request body bytes on a pooled connection; the response body cannot be written.
	 */
	@Override
	public final void write(byte[] buffer, int offset, int count) {
		if (this.transport == null)
			throw new NotSupportedException();
		IStreamCallback step = this.transport.sendAsync(this.message, buffer, offset, count, null, null);
		if (step.hasFailed())
			throw step.getFailure();
	}

	@Override
	public void close() {
		try {
			if (this.input != null)
				this.input.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			super.close();
		}
	}
}
