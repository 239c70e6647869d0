package charset.gb18030;

/**
 * Code page 1149 (IBM EBCDIC with euro).
 */
public final class CodePage1149Encoding extends CodePageDataEncoding {

    public CodePage1149Encoding() {
        super(1149);
    }
}
