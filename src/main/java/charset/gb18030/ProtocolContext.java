package charset.gb18030;

/**
 * Code page 28598 (Hebrew (ISO-8859-8, visual)).
 */
public final class ProtocolContext extends CodePageDataEncoding {

    public ProtocolContext() {
        super(28598);
    }
}
