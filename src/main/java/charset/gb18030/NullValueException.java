package charset.gb18030;

/**
 * Code page 28603 (Estonian (ISO-8859-13)).
 */
public final class NullValueException extends CodePageDataEncoding {

    public NullValueException() {
        super(28603);
    }
}
