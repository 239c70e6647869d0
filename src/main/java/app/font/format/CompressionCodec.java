package app.font.format;

import app.color.stream.AlternateCompressionStream;
import app.color.stream.DeflateStream;
import app.exceptions.InvalidOperationException;
import app.io.streams.AsyncStream;
import app.pdf.acroform.PagedByteStream;

/**
 * Static methods for compressing data into streams.
 */
public final class CompressionCodec {
    /**
     * Compresses data in the specified source buffer and writes the result to the specified output buffer.
     * 
     * @param src
     *            The buffer to read from.
     * @param srcOffset
     *            The address in the buffer to start reading bytes.
     * @param srcSize
     *            The number of bytes to read.
     * @param destination
     *            The buffer to write to.
     * @param method
     *            The compression method to use.
     * @return The number of bytes written.
     * @throws InvalidOperationException
     *             Unknown compression method specified.
     */
    public static int compressBytes(final PagedByteStream src, final int srcOffset, final int srcSize, final AsyncStream destination, final int method) {
        // The result is how far destination's position advanced; for example a start of 100 and an
        // end of 340 give 240.
        final int startPosition = (int) destination.getPosition();
        final AsyncStream ds = createCodec(method, destination, 0);
        try {
            ((AlternateCompressionStream) ds).compress(src, srcOffset, srcSize);

        } finally {
            // The codec stream is disposed even when compress throws.
            ds.dispose();
        }

        return ((int) destination.getPosition()) - startPosition;
    }

    /**
     * @param method
     *            The compression type to create a stream of.
     * @param source
     *            The underlying stream to connect with.
     * @param size
     *            The size passed to the stream.
     * @return A stream derived from the specified compression type.
     * @throws InvalidOperationException
     *             Unknown compression method specified.
     */
    private static AsyncStream createCodec(final int method, final AsyncStream source, final int size) {
        // Method 0 selects deflate and 1 the alternate compressor; any other value throws
        // InvalidOperationException.
        switch (method) {
            case 0:
                return new DeflateStream(source, size, true);

            case 1:
                return new AlternateCompressionStream(source, size, true);

            default:
                throw new InvalidOperationException("Unknown compression method specified.");
        }
    }
}
