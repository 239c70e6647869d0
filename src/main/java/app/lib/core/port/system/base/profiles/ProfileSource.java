package app.lib.core.port.system.base.profiles;

import app.io.streams.AsyncStream;

/**
 * An ICC colour profile held as the stream of its bytes.
 */
public class ProfileSource {
    private final AsyncStream stream;

    public ProfileSource(AsyncStream stream) {
        this.stream = stream;
    }

    public AsyncStream getStream() {
        return stream;
    }

    /**
     * Same stream as getStream.
     */
    public AsyncStream asStream() {
        return stream;
    }
}
