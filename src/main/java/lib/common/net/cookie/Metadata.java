package lib.common.net.cookie;

import app.array.Endpoint;
import app.files.stream.AsyncStream;

/**
 * What a connection has read of the response to its current request: the status line, the
 * headers and the body stream. The code stays 0 until a status line is read; 100 is a Continue.
 */
final class Metadata {
	private final CompressionException request;
	HeaderCollection headers;
	Endpoint endpoint;
	int code;
	String message;
	AsyncStream stream;

	Metadata(CompressionException request) {
		this.request = request;
	}

	/**
	 * The request whose response this is; its flags tell which content encodings are decoded.
	 */
	CompressionException options() {
		return this.request;
	}
}
