package charset.gb18030;

/**
 * Code page 20833.
 */
public final class BitmapInfo extends CodePageDataEncoding {

    public BitmapInfo() {
        super(20833);
    }
}
