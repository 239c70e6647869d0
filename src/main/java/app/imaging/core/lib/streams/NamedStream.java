package app.imaging.core.lib.streams;

import app.io.streams.AsyncStream;

/**
 * A stream that carries a name, such as the file or resource it was opened from.
 */
public abstract class NamedStream extends AsyncStream {

    /** The name the stream was opened under. */
    public abstract String getName();
}
