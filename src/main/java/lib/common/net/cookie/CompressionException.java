package lib.common.net.cookie;

import app.array.SystemException;
import app.runtime.core.compat.lib.system.Host;

/**
 * A web request to one address. It goes out through the service point of its address: the
 * connection that takes it hands it a TransportSession, through which the buffered body is
 * written and the response is read.
 */
final class CompressionException extends NumberFormatter {
	/**
	 * A step of the request: 1 while it is running, 0 otherwise.
	 */
	static final class Phase {
		private volatile int state;

		final int getState() {
			return this.state;
		}

		final void setState(int state) {
			this.state = state;
		}
	}

	private final Host uri;
	private Host address;
	private Cursor2 proxy;
	private CookieFactory credentials;
	private int decompression;
	String method = "GET";
	boolean hasBody;
	/** The body length sent in the headers; -1 while none is known. */
	long contentLength = -1;
	TransportSession stream;
	byte[] pendingBuffer;
	int pendingLength;
	final Phase requestState = new Phase();
	final Phase responseState = new Phase();
	OperationState reporter;
	private boolean pending;
	private SystemException failure;
	private CompletableCall connectCall;

	CompressionException(Host uri) {
		this.uri = uri;
		this.address = uri;
	}

	/**
	 * The address the request was made for.
	 */
	final Host getUri() {
		return this.uri;
	}

	/**
	 * The address the request goes to now; credentials are looked up for it.
	 */
	final Host getHost() {
		return this.address;
	}

	/**
	 * The address the request goes to now; the digest cache keys on it.
	 */
	final Host pendingLocation() {
		return this.address;
	}

	final Cursor2 getProxy() {
		return this.proxy;
	}

	final CookieFactory getCredentials() {
		return this.credentials;
	}

	/**
	 * The content encodings the response decodes: 0x1 gzip, 0x2 deflate.
	 */
	final int flags() {
		return this.decompression;
	}

	final long getLength() {
		return this.contentLength;
	}

	final void setPending(boolean pending) {
		this.pending = pending;
	}

	/**
	 * Writes what is pending for the request and then runs callback.
	 */
	final void scheduleCallback(AbstractCompletionHandler callback) {
		CompletableCall.execute(new PendingWriteHandler(this), callback);
	}

	/**
	 * Records the failure, ends the running step and reports the failure to the waiting caller.
	 */
	final void handleFailure(SystemException failure) {
		this.failure = failure;
		this.requestState.setState(0);
		reportResult(this, failure);
	}

	/**
	 * Sends the request through the service point of its address. The call completes when a
	 * connection hands the request its stream, so it never completes synchronously.
	 */
	static boolean dispatch(CompressionException request, CompletableCall call) {
		request.connectCall = call;
		request.requestState.setState(1);
		ServicePointManager.findServicePoint(request.address, request.proxy).openStream(request, null);
		return true;
	}

	/**
	 * Called by the connection that took the request, with its stream, or with the failure to
	 * connect.
	 */
	final void connected(TransportSession stream, SystemException failure) {
		CompletableCall call = this.connectCall;
		this.connectCall = null;
		this.requestState.setState(0);
		if (failure != null) {
			this.failure = failure;
			if (call != null) {
				call.fail(false, failure);
			}
			return;
		}
		this.stream = stream;
		if (call != null) {
			call.complete(false);
		}
	}

	static void setBuffer(CompressionException request, byte[] buffer) {
		request.pendingBuffer = buffer;
		request.pendingLength = buffer == null ? 0 : buffer.length;
	}

	/**
	 * Fails the waiting caller, if any, with the failure; the caller is then no longer waiting.
	 */
	static void reportResult(CompressionException request, SystemException failure) {
		OperationState waiting = request.reporter;
		request.reporter = null;
		if (waiting != null) {
			waiting.fail(false, failure);
		}
	}

	static void clearReporter(CompressionException request, OperationState reporter) {
		request.reporter = reporter;
	}
}
