/*
 * A single shared instance opens class-path resources as buffered streams, resolving the path
 * relative to a runtime type's Java class.
 */
package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;
import lib.internal.core.graphics.metafile.format.logging.DebugLogger;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import flags.Marker;

import java.io.IOException;

@Marker
public class ImageSourceFactory {
    private static ImageSourceFactory INSTANCE = new ImageSourceFactory();

    private ImageSourceFactory() {
    }

    public static ImageSourceFactory getInstance() { return INSTANCE; }

    public String getName() { return "MS"; }

    public AsyncStream openResource(RuntimeType type, String resourcePath) {
        AsyncStream stream = null;
        try {
            // A read failure is logged at debug level and the method returns null, so callers must
            // check the result.
            stream = ByteBuffer2.fromStream(type.getJavaClass().getResourceAsStream(resourcePath));
        } catch (io.IOException2 e) {
            DebugLogger.debug(e.toString());
        }
        return stream;
    }
}
