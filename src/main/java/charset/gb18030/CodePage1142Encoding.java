package charset.gb18030;

/**
 * Code page 1142 (IBM EBCDIC with euro).
 */
public final class CodePage1142Encoding extends CodePageDataEncoding {

    public CodePage1142Encoding() {
        super(1142);
    }
}
