/*
 * Singleton that opens resource streams through the current thread's context class loader and
 * offers type lookup by name. All getType overloads delegate to the three-argument form, which
 * throws NotImplementedFailure.
 */
package app.reflect.lookup;

import app.array.NotImplementedFailure;
import app.array.SystemType;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.pak.logging.LogBridge;

import java.io.IOException;

public class TypeRegistry {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static TypeRegistry instance = new TypeRegistry();
    private Class registryClass = TypeRegistry.class;

    private TypeRegistry() {
    }

    public static TypeRegistry getInstance() {
        return instance;
    }

    public AsyncStream loadResource(String path) {
        AsyncStream fileStream = null;
        try {
            // If wrapping the stream throws IoException, the error is logged at debug level and
            // null is returned.
            AsyncStream result = ByteArrayStream.wrap(Thread.currentThread().getContextClassLoader().getResourceAsStream(path));
            fileStream = result;
        } catch (app.files.stream.IoException e) {
            LogBridge.debug(e.toString());
        }
        return fileStream;
    }

    public SystemType getType(String typeName) {
        // Passes false for both throwOnError and ignoreCase.
        return getType(typeName, false, false);
    }

    public SystemType getType(String typeName, boolean throwOnError) {
        return getType(typeName, throwOnError, false);
    }

    public SystemType getType(String typeName, boolean throwOnError, boolean ignoreCase) {
        throw new NotImplementedFailure();
    }
}
