package lib.imaging.core.api.internal.system.wrappers;

import app.io.streams.AsyncStream;

import java.io.OutputStream;

/**
 * An OutputStream that writes into an AsyncStream. Images saved into one are written to the
 * wrapped stream directly (see BaseImage.saveToStream).
 */
public class StreamWrapper extends OutputStream {
	private final AsyncStream stream;

	public StreamWrapper(AsyncStream stream) {
		this.stream = stream;
	}

	public AsyncStream getStream() {
		return stream;
	}

	@Override
	public void write(int b) {
		stream.writeByte((byte) b);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		stream.write(buffer, offset, count);
	}

	@Override
	public void flush() {
		stream.flush();
	}
}
