package charset.gb18030;

/**
 * Code page 20838.
 */
public final class NumberFormatter extends CodePageDataEncoding {

    public NumberFormatter() {
        super(20838);
    }
}
