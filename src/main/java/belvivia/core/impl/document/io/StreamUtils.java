package belvivia.core.impl.document.io;

import app.files.stream.AsyncStream;

public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Copies everything from the source's current position to its end into the destination at
     * the destination's current position.
     */
    public static void copy(AsyncStream source, AsyncStream destination) {
        byte[] buffer = new byte[81920];
        int count;
        while ((count = source.read(buffer, 0, buffer.length)) > 0) {
            destination.write(buffer, 0, count);
        }
    }
}
