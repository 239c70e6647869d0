package app.arrays.dynamic;

/**
 * Turns a value into text using a format string and a provider.
 */
public interface Resolver {
    /**
     * The provider arrives as an IPAddress, the same type the parsing bridges take.
     */
    String resolve(String format, Object value, IPAddress range);
}
