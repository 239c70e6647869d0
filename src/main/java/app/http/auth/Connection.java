package app.http.auth;

import app.exceptions.NotSupportedException;
import app.io.streams.AsyncStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * The body of a response, read from the connection the JDK opened for the request. Only reading
 * is supported; cancel drops the connection.
 */
final class Connection extends AsyncStream {

	private final URLConnection connection;
	private final InputStream input;
	private long position;

	Connection(URLConnection connection, InputStream input) {
		this.connection = connection;
		this.input = input;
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

	@Override
	public final void flush() {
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

	@Override
	public final void write(byte[] buffer, int offset, int count) {
		throw new NotSupportedException();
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
