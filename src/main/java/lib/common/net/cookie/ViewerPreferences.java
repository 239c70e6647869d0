package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Empty;
import app.array.Endpoint;
import app.array.Node2;
import app.collections.CircularQueue;
import app.core.lib.runtime.base.array.LengthFormatter;
import app.runtime.core.compat.lib.system.Host;
import app.threading.BackgroundWorkQueue;
import app.threading.ParameterizedAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One connection of a connection group to the host of its service point. It carries one request
 * at a time; requests that come while it is busy wait in the pool's queue and are started when it
 * is free again. status holds what has been read of the current response.
 */
final class ViewerPreferences {
	private final ConnectionGroup group;
	private final SessionConnection servicePoint;
	Metadata status;
	private Socket socket;
	private InputStream input;
	private OutputStream output;
	private GlyphRef negotiation;
	private CompressionException current;

	ViewerPreferences(ConnectionGroup group, SessionConnection servicePoint) {
		this.group = group;
		this.servicePoint = servicePoint;
		this.status = new Metadata(null);
	}

	/**
	 * True while the connection holds an NTLM authentication, which binds it to one credential.
	 */
	final boolean isNegotiating() {
		return this.negotiation != null;
	}

	final GlyphRef getNegotiation() {
		return this.negotiation;
	}

	/**
	 * Closes the connection and frees its group; with sendNext the next waiting request is started.
	 */
	final void setInUse(boolean sendNext) {
		synchronized (this) {
			closeSocket();
			this.current = null;
			this.status = new Metadata(null);
		}
		this.group.close();
		if (sendNext) {
			startNext();
		}
	}

	/**
	 * Drops the NTLM authentication the connection held.
	 */
	final void release() {
		this.negotiation = null;
	}

	/**
	 * Takes the request, or queues it while the connection is busy. The handler returned aborts
	 * the request: when it is the one running, the connection is closed and goes on with the next.
	 */
	final LengthFormatter open(final CompressionException request) {
		// The group is taken under the service point's lock, so this connection's lock is not held
		// meanwhile: the pool closes connections while it holds the service point's lock.
		if (this.group.tryAcquire()) {
			synchronized (this) {
				this.current = request;
				this.status = new Metadata(request);
			}
			BackgroundWorkQueue.enqueue(new SafeCallback(this), request);
		} else {
			CircularQueue queue = this.group.getPool().getQueue();
			synchronized (queue) {
				queue.enqueue(request);
			}
		}
		return new LengthFormatter() {
			@Override
			public void handle(Object sender, Empty args) {
				if (ViewerPreferences.this.current == request) {
					setInUse(true);
				}
			}
		};
	}

	/**
	 * The response of the current request is done: the connection stays open and takes the next
	 * waiting request, or is freed when none waits.
	 */
	final void next() {
		synchronized (this) {
			this.current = null;
			this.status = new Metadata(null);
		}
		this.group.close();
		startNext();
	}

	private void startNext() {
		CircularQueue queue = this.group.getPool().getQueue();
		CompressionException next;
		synchronized (queue) {
			if (queue.size() == 0) {
				return;
			}
			next = (CompressionException) queue.dequeue();
		}
		open(next);
	}

	private void closeSocket() {
		if (this.socket != null) {
			try {
				this.socket.close();
			} catch (IOException e) {
			}
		}
		this.socket = null;
		this.input = null;
		this.output = null;
	}

	/**
	 * Opens the socket to the service point's host, over TLS for https, unless it is open.
	 */
	private synchronized void connect() throws IOException {
		if (this.socket != null && !this.socket.isClosed()) {
			return;
		}
		Host host = this.servicePoint.getTransport();
		this.socket = "https".equals(host.getScheme())
			? SSLSocketFactory.getDefault().createSocket(host.getHost(), host.getPort())
			: new Socket(host.getHost(), host.getPort());
		this.input = this.socket.getInputStream();
		this.output = this.socket.getOutputStream();
	}

	/**
	 * Connects for the request given as state and hands the request its stream, or the failure.
	 */
	static void deliver(ViewerPreferences connection, Object state) {
		CompressionException request = (CompressionException) state;
		try {
			connection.connect();
		} catch (IOException e) {
			connection.setInUse(true);
			request.connected(null, new FontNameComparator("Unable to connect to the remote server", e, 2));
			return;
		}
		request.connected(new TransportSession(connection, request), null);
	}

	/**
	 * Writes the bytes on the connection, then runs callback with the write's result; state is the
	 * result's state.
	 */
	final OperationState send(CompressionException request, byte[] buffer, int offset, int size, Node2 callback, Object state) {
		OperationState result = new OperationState(callback, state, buffer, offset, size);
		OutputStream out;
		synchronized (this) {
			out = request == this.current ? this.output : null;
		}
		try {
			if (out == null) {
				throw new IOException("The connection is closed.");
			}
			out.write(buffer, offset, size);
			out.flush();
			result.setBytesTransferred(size);
			result.complete(false);
		} catch (IOException e) {
			result.fail(false, new FontNameComparator("Error writing request", e, 4));
		}
		return result;
	}

	/**
	 * Ends a write that send began: false when it failed, or throws its failure when throwOnError
	 * is set; false too when the request is no longer the connection's.
	 */
	final boolean write(CompressionException request, boolean throwOnError, Awaiter result) {
		CompletableCall call = (CompletableCall) result;
		if (call.hasFailure()) {
			if (throwOnError) {
				throw call.getFailure();
			}
			return false;
		}
		return request == this.current;
	}

	/**
	 * Reads up to count bytes of the response; -1 at its end.
	 */
	final int read(byte[] buffer, int offset, int count) throws IOException {
		InputStream in;
		synchronized (this) {
			in = this.input;
		}
		if (in == null) {
			throw new IOException("The connection is closed.");
		}
		return in.read(buffer, offset, count);
	}

	/**
	 * Starts reading the response of the current request: its status line is read on a worker
	 * thread, and complete gets the result.
	 */
	static void configure(final ViewerPreferences connection) {
		final CompressionException request = connection.current;
		if (request != null) {
			request.responseState.setState(1);
		}
		final OperationState read = new OperationState(new ForwardingHandler(), connection);
		BackgroundWorkQueue.enqueue(new ParameterizedAction() {
			@Override
			public void execute(Object state) {
				try {
					connection.readStatus();
					read.complete(false);
				} catch (IOException e) {
					read.fail(false, new FontNameComparator("Error getting response stream", e, 3));
				}
			}
		});
	}

	/**
	 * Reads the status line, such as "HTTP/1.1 200 OK", into status; the headers and the body stay
	 * on the stream.
	 */
	private void readStatus() throws IOException {
		InputStream in;
		Metadata data;
		synchronized (this) {
			in = this.input;
			data = this.status;
		}
		if (in == null) {
			throw new IOException("The connection is closed.");
		}
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		String text = new String(line.toByteArray(), "ISO-8859-1");
		String[] parts = text.split(" ", 3);
		if (parts.length < 2 || !parts[0].startsWith("HTTP/") || parts[0].length() < 8) {
			throw new IOException("Invalid status line: " + text);
		}
		try {
			data.endpoint = new Endpoint(parts[0].charAt(5) - '0', parts[0].charAt(7) - '0');
			data.code = Integer.parseInt(parts[1]);
		} catch (NumberFormatException e) {
			throw new IOException("Invalid status line: " + text, e);
		}
		data.message = parts.length > 2 ? parts[2] : "";
		data.stream = data.options() != null ? data.options().stream : null;
	}

	/**
	 * Gets the end of a status read that configure started: the response step of the request
	 * ends, and a failed read closes the connection and is reported to the request.
	 */
	static void complete(Awaiter awaiter) {
		ViewerPreferences connection = (ViewerPreferences) awaiter.getResult();
		CompletableCall call = (CompletableCall) awaiter;
		CompressionException request = connection.current;
		if (request != null) {
			request.responseState.setState(0);
		}
		if (call.hasFailure()) {
			connection.setInUse(true);
			if (request != null) {
				CompressionException.reportResult(request, call.getFailure());
			}
		}
	}
}
