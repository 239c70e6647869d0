package charset.gb18030;

/**
 * Code page 28595 (Cyrillic (ISO-8859-5)).
 */
public final class BridgeBase extends CodePageDataEncoding {

    public BridgeBase() {
        super(28595);
    }
}
