package app.imaging.core.formats.internal.common.codec;

import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.raw.decode.UnsupportedCompressionException;
import app.tiff.context.TiffContext;

/**
 * Loader of data this decoder can't read; it refuses with the message it was given.
 */
public final class UnsupportedLoader extends LoadStage {
    private final String message;

    public UnsupportedLoader(String name, String message) {
        super(name, 0);
        this.message = message;
    }

    @Override
    public void process(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        throw new UnsupportedCompressionException(this.message);
    }
}
