package charset.gb18030;

/**
 * Code page 1141 (IBM EBCDIC with euro).
 */
public final class CodePage1141Encoding extends CodePageDataEncoding {

    public CodePage1141Encoding() {
        super(1141);
    }
}
