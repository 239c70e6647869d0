package lib.common.net.cookie;

import app.files.stream.FileStream;

/**
 * The file stream of a file request. Closing it also closes the request, once.
 */
final class RequestStream extends FileStream {
	private HttpRequestHandler request;

	RequestStream(HttpRequestHandler request, String path, int mode, int access, int share) {
		super(path, mode, access, share);
		this.request = request;
	}

	RequestStream(HttpRequestHandler request, String path, int mode, int access, int share, int bufferSize) {
		super(path, mode, access, share, bufferSize);
		this.request = request;
	}

	@Override
	public void close() {
		super.close();
		HttpRequestHandler owner = this.request;
		this.request = null;
		if (owner != null) {
			owner.cancelPending();
		}
	}
}
