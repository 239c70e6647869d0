package app.bitstream;

import app.array.Disposable2;
import app.files.stream.AsyncStream;

/**
 * Providers hand out a scoped Session and its FrameCodec, and accept streams.
 */
public interface CacheProvider extends Disposable2 {

    Session getSession();

    void register(AsyncStream stream);

    FrameCodec getFrameCodec();

}
