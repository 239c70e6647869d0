package app.lib.core.port.system.base.profiles;

import app.io.streams.AsyncStream;
import app.pattern.stream.StreamSource;

/**
 * An ICC colour profile held as the stream of its bytes; the stream is the source's sink.
 */
public class ProfileSource extends StreamSource {
    public ProfileSource(AsyncStream stream) {
        super(stream);
    }

    /**
     * Same stream as getStream.
     */
    public AsyncStream asStream() {
        return getStream();
    }
}
