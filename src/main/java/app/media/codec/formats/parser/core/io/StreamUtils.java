package app.media.codec.formats.parser.core.io;

import app.io.streams.AsyncStream;

/**
 * Position helpers for chunk parsers reading from a stream.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * The bytes between the current position and the end of the stream.
     */
    public static long remaining(AsyncStream stream) {
        return stream.getLength() - stream.getPosition();
    }

    /**
     * True once the position has reached the end of the stream.
     */
    public static boolean isAtEnd(AsyncStream stream) {
        return stream.getPosition() >= stream.getLength();
    }

    /**
     * Moves to the given absolute position, such as the end of the chunk just read.
     */
    public static void skipTo(AsyncStream stream, long position) {
        if (stream.getPosition() != position) {
            stream.seek(position, 0);
        }
    }
}
