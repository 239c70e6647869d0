package app.reflect.fixup;

import app.io.streams.AsyncStream;

/**
 * Reads and writes values through a stream and registers itself with a factory.
 */
public interface CustomFixupHandler
{
    public Object readObject(AsyncStream store);
    public void writeObject(AsyncStream store, Object value);
    public void setListener(ObjectFactory factory);

    /**
     * The surrogate selector is the factory the handler registers with; null means none.
     */
    public default void setSurrogateSelector(ObjectFactory selector)
    {
        setListener(selector);
    }
}
