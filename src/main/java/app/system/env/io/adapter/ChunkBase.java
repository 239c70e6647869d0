package app.system.env.io.adapter;

import app.files.stream.AsyncStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream reading from an AsyncStream; closing it closes the stream.
 */
public class ChunkBase extends InputStream {
	private final AsyncStream stream;

	public ChunkBase(AsyncStream stream) {
		this.stream = stream;
	}

	@Override
	public int read() throws IOException {
		return stream.read();
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		if (count == 0) {
			return 0;
		}
		int read = stream.read(buffer, offset, count);
		// The stream gives 0 at its end where an InputStream gives -1.
		return read <= 0 ? -1 : read;
	}

	@Override
	public void close() throws IOException {
		stream.close();
	}
}
