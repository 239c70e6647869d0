package lib.common.internal.streams;

import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

import java.io.OutputStream;

public abstract class AbstractStreamWriter {

	private OutputStream outputStream;

	public AbstractStreamWriter(OutputStream stream) {
		this.outputStream = stream;
	}

	public void writeOut() {
		// Content is buffered in memory first, then copied to the output stream
		AsyncStream fakeStream = new ByteBuffer2();
		try {
			this.writeContent(fakeStream);
			StreamCopier.copyAll(fakeStream, this.outputStream);
		} finally {
			fakeStream.close();
			// The stream is cleared even on failure, so a second writeOut call fails the null
			// check in copy.
			this.outputStream = null;
		}
	}

	public abstract void writeContent(AsyncStream fakeStream);
}
