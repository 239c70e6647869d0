package charset.gb18030;

/**
 * Code page 20000.
 */
public final class ChecksumException extends CodePageDataEncoding {

    public ChecksumException() {
        super(20000);
    }
}
