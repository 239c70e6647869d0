package charset.gb18030;

/**
 * Encodes one character at a time into a byte sequence of its own.
 */
abstract class SingleCharEncoder {

    /**
     * The bytes of one character, in a new array.
     */
    protected abstract byte[] encodeChar(char ch);

    /**
     * The longest byte sequence that one character can take.
     */
    protected abstract int maxBytesPerChar();
}
