package charset.gb18030;

/**
 * Code page 20290.
 */
public final class RowInfo extends CodePageDataEncoding {

    public RowInfo() {
        super(20290);
    }
}
