package app.system.env.io.adapter;

import app.files.stream.AsyncStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream writing to an AsyncStream; closing it closes the stream.
 */
public class ChunkHandler extends OutputStream {
	private final AsyncStream stream;

	public ChunkHandler(AsyncStream stream) {
		this.stream = stream;
	}

	@Override
	public void write(int b) throws IOException {
		stream.writeByte((byte) b);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		stream.write(buffer, offset, count);
	}

	@Override
	public void flush() throws IOException {
		stream.flush();
	}

	@Override
	public void close() throws IOException {
		stream.close();
	}
}
