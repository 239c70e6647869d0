package charset.gb18030;

/**
 * Code page 1143 (IBM EBCDIC with euro).
 */
public final class CodePage1143Encoding extends CodePageDataEncoding {

    public CodePage1143Encoding() {
        super(1143);
    }
}
