/*
 * Provides two PrintStreams whose text ends up in LogBridge.debug rather than on a console. Each
 * is a chain of PrintStream, SequenceTerminatingStream and LogSink: bytes collect in the buffer
 * until a full line separator arrives, and then the buffered line goes to LogSink as one chunk and
 * is logged. When logging is enabled, a shutdown hook runs StreamCloser, and its close calls push
 * out any unterminated last line.
 */
package app.system.env;

import app.array.OsDetector;
import app.pak.logging.LogBridge;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public final class ConsoleRedirect {

	public static final PrintStream redirectOut, redirectErr;

	static{
		redirectOut = new PrintStream(
		new SequenceTerminatingStream(
		new   LogSink()), true);
		redirectErr = new PrintStream(
		new SequenceTerminatingStream(
		new   LogSink()), true);

		// Any exception from registering the hook is ignored, which leaves the streams usable but
		// never closed at shutdown.
		if(LogBridge.isEnabled())
		try{ Runtime.getRuntime().addShutdownHook(

		new Thread(
		new StreamCloser(), "hook"));
		}
		catch (Exception e) {}
	}


static final class LogSink extends OutputStream{

	private LogSink() {}

	@Override
	public final synchronized void write(int b) throws IOException {
		LogBridge.debug(
		String.valueOf(b));
	}
	@Override
	public final void write(byte[] b) throws IOException {
		LogBridge.debug(
		new String(b));
	}
	@Override
	public final synchronized void write(byte[] b, int off, int len) throws IOException {
		LogBridge.debug(
		new String(b , off , len));
	}
}


/**
 * Buffers written bytes and passes them on only when the terminating
 * sequence has been written (its last character is swallowed) or on close.
 */
static final class SequenceTerminatingStream
									extends BufferedOutputStream{
	private char[] sequence = OsDetector.lineSeparator.toCharArray();
	private int sequenceEnd = sequence.length - 1;
	private int matchIndex = -1;
	/**
	 * Gate for flush. Only close or a completed separator sets it, and flush clears it again, so
	 * any other flush call, including PrintStream autoflush, passes nothing on.
	 */
	private boolean closing = false;
	public SequenceTerminatingStream(OutputStream out) {
		super(out);
	}

		@Override
		public final void close() throws IOException {
		closing = true;
		super.close();
	}
		@Override
		public final synchronized void flush() throws IOException {
		if(closing){
		closing = false;
		super.flush();
		}
	}

		@Override
		public final synchronized void write(final int b) throws IOException{
		final char[] sequence = this.sequence;
		final int matchIndex = b == sequence[this.matchIndex + 1]
		? this.matchIndex + 1
		: -1;

		this.matchIndex = matchIndex;

		if(matchIndex == sequenceEnd) {
		this.matchIndex = -1;
		closing = true;
		flush();
		return;
		}
		super.write(b);
	}
		@Override
		public final synchronized void write(final byte[] b,
		final int n, int len)throws IOException{
			for(int i = n;--len >= 0; i++)
		write(b[i]);
	}
}
}
