package charset.gb18030;

/**
 * Code page 1144 (IBM EBCDIC with euro).
 */
public final class CodePage1144Encoding extends CodePageDataEncoding {

    public CodePage1144Encoding() {
        super(1144);
    }
}
