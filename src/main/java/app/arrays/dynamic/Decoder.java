package app.arrays.dynamic;

/**
 * Converts text with the help of a provider.
 */
public interface Decoder {
    /**
     * The provider arrives as an IPAddress, the same type the parsing bridges take.
     */
    String decode(String text, IPAddress range);
}
