package charset.gb18030;

/**
 * Code page 1140 (IBM EBCDIC with euro).
 */
public final class CodePage1140Encoding extends CodePageDataEncoding {

    public CodePage1140Encoding() {
        super(1140);
    }
}
