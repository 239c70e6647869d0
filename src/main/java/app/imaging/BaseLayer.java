package app.imaging;

import app.io.streams.AsyncStream;

/**
 * Position checks on a stream that block readers use before parsing.
 */
public final class BaseLayer {
    private BaseLayer() {
    }

    /**
     * True when the position has reached the end of the stream.
     */
    public static boolean isAtEnd(AsyncStream stream) {
        return stream.getPosition() >= stream.getLength();
    }

    /**
     * Bytes left from the current position to the end; 0 at or past the end.
     */
    public static long sizeOf(AsyncStream stream) {
        long remaining = stream.getLength() - stream.getPosition();
        return remaining > 0 ? remaining : 0;
    }
}
