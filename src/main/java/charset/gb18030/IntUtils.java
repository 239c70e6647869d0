package charset.gb18030;

/**
 * Code page 10001 (Japanese (Mac)).
 */
public final class IntUtils extends CodePageDataEncoding {

    public IntUtils() {
        super(10001);
    }
}
