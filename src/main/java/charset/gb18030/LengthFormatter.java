package charset.gb18030;

/**
 * Code page 20297.
 */
public final class LengthFormatter extends CodePageDataEncoding {

    public LengthFormatter() {
        super(20297);
    }
}
