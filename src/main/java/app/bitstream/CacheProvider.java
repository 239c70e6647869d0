package app.bitstream;

import app.array.Disposable2;
import app.files.stream.AsyncStream;

/**
 * Providers hand out a scoped BitstreamCache and its BitstreamRegistry, and accept streams.
 */
public interface CacheProvider extends Disposable2 {

    BitstreamCache getScopedCache();

    void register(AsyncStream stream);

    BitstreamRegistry getRegistry();

}
