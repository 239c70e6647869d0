package app.reflect.fixup;

import app.io.streams.AsyncStream;

/**
 * Reads and writes values through a stream and registers itself with a factory.
 */
public interface CustomFixupHandler
{
    public Object read(AsyncStream store);
    public void write(AsyncStream store, Object value);
    public void register(ObjectFactory factory);
}
