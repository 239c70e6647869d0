package charset.gb18030;

/**
 * Code page 870 (IBM EBCDIC Multilingual Latin-2).
 */
public final class SvgElement extends CodePageDataEncoding {

    public SvgElement() {
        super(870);
    }
}
