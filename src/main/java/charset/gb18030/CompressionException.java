package charset.gb18030;

/**
 * Code page 20003.
 */
public final class CompressionException extends CodePageDataEncoding {

    public CompressionException() {
        super(20003);
    }
}
