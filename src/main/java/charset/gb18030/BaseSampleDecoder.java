package charset.gb18030;

/**
 * Code page 20871.
 */
public final class BaseSampleDecoder extends CodePageDataEncoding {

    public BaseSampleDecoder() {
        super(20871);
    }
}
