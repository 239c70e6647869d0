package app.array;

import app.files.stream.AsyncStream;
import app.files.stream.CharSource;
import app.files.stream.StreamReader;
import app.files.stream.StreamWriter;
import app.files.stream.TextWriter;
import app.array.text.CodePageEncoding;
import app.system.env.ConsoleRedirect;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Holds process-wide console streams, built once in the static block. Both writers target the
 * console output stream, so normal and error text share one destination and interleave in call
 * order.
 */
public class GlyphMetrics {

    // Input stream: reads from System.in
    private static CharSource reader;

    // Output stream: writes to the console output stream
    private static TextWriter writer;

    // Error stream: also writes to the console output stream
    private static TextWriter errorWriter;

    // Encoding used by the stdin reader
    private static CodePageEncoding stdin = CodePageEncoding.getDefaultEncoding();

    // Encoding used by both output writers
    private static CodePageEncoding stderrEncoding =CodePageEncoding.getDefaultEncoding() ;

    static {
        // Static initializers run in textual order, so this runs after both encoding fields are
        // assigned. Moved above them, it would receive null encodings.
        initialize(stdin, stderrEncoding);
    }

    // Creates an AsyncStream wrapping the console output stream
    public static AsyncStream createStdout() {
        // The byte argument only selects the package-visible constructor. Each call returns a new
        // adapter over the same stream.
        return new OutputStreamAdapter(ConsoleRedirect.redirectOut, (byte) 0);
    }

    /**
     * Only errorEncoding is applied to the two writers; stdinEncoding reaches the reader alone.
     */
    private static void initialize(CodePageEncoding stdinEncoding, CodePageEncoding errorEncoding) {
        // Set up the stdout-based writer
        StreamWriter stdoutWriter = new StreamWriter(createStdout(), errorEncoding);
        // Auto-flush lets each write reach the console without an explicit flush call.
        stdoutWriter.setAutoFlush(true);
        writer = TextWriter.wrap(stdoutWriter);

        // errorWriter also writes to the console output stream
        StreamWriter stderrWriter = new StreamWriter(createStdout(), errorEncoding);
        stderrWriter.setAutoFlush(true);
        errorWriter = TextWriter.wrap(stderrWriter);

        // Set up the stdin-based reader
        reader = new StreamReader(createStdin(), stdinEncoding);

        ObjectSink.consume(writer);
        ObjectSink.consume(errorWriter);
        ObjectSink.consume(reader);
    }

    // Creates an AsyncStream wrapping System.in
    public static AsyncStream createStdin() {
        return new InputStreamAdapter(System.in, (byte) 0);
    }

    // Writes a string to the output writer
    public static void print(String text) {
        // Relies on the static block having set writer. With auto-flush on, text appears without a
        // flush call.
        writer.writeString(text);
    }

    // Adapts a Java InputStream (e.g. System.in) to the AsyncStream interface
    // Only supports reading; write, flush, seek and length/position changes throw
    final static class InputStreamAdapter extends AsyncStream {

        private InputStream inputStream;

        private InputStreamAdapter(InputStream stream) {
            this.inputStream = stream;
        }

        InputStreamAdapter(InputStream stream, byte unused) {
            this(stream);
        }

        @Override
        public final void setLength(long size) {
            throw new NotSupportedException();
        }

        @Override
        public final void flush() {
            throw new NotSupportedException();
        }

        @Override
        public final boolean canWrite() {
            return false;
        }

        @Override
        public final long getLength() {
            // Console input has no known size, so length and position are reported as zero.
            return 0;
        }

        @Override
        public final int read(byte[] data, int offset, int length) {
            try {
                // Returns -1 at end of input, as InputStream.read does, and may fill fewer bytes
                // than requested.
                return inputStream.read(data, offset, length);
            } catch (IOException error) {
                // The overridden signature declares no IOException, so the checked exception is
                // rethrown wrapped in an unchecked one.
                throw new RuntimeException(error);
            }
        }

        @Override
        public final boolean canSeek() {
            return false;
        }

        @Override
        public final long getPosition() {
            return 0;
        }

        @Override
        public final boolean canRead() {
            return true;
        }

        @Override
        public final void write(byte[] data, int offset, int length) {
            throw new NotSupportedException();
        }

        @Override
        public final long seek(long offset, int origin) {
            throw new NotSupportedException();
        }

        @Override
        public final void setPosition(long value) {
            throw new NotSupportedException();
        }
    }

    // Adapts a Java PrintStream to the AsyncStream interface
    // Supports writing and flushing; read, seek and length/position changes throw
    final static class OutputStreamAdapter extends AsyncStream {

        private PrintStream outputStream;

        private OutputStreamAdapter(PrintStream stream) {
            this.outputStream = stream;
        }

        OutputStreamAdapter(PrintStream stream, byte unused) {
            this(stream);
        }

        @Override
        public final void setLength(long size) {
            throw new NotSupportedException();
        }

        @Override
        public final void flush() {
            outputStream.flush();
        }

        @Override
        public final boolean canWrite() {
            return true;
        }

        @Override
        public final long getLength() {
            return 1;
        }

        @Override
        public final int read(byte[] data, int offset, int length) {
            throw new NotSupportedException();
        }

        @Override
        public final boolean canSeek() {
            return true;
        }

        @Override
        public final long getPosition() {
            return 0;
        }

        @Override
        public final boolean canRead() {
            return false;
        }

        @Override
        public final void write(byte[] data, int offset, int length) {
            // PrintStream.write never throws IOException. A failure only sets the stream's error
            // flag, which checkError reports.
            outputStream.write(data, offset, length);
        }

        @Override
        public final long seek(long offset, int origin) {
            throw new NotSupportedException();
        }

        @Override
        public final void setPosition(long value) {
            throw new NotSupportedException();
        }
    }
}
