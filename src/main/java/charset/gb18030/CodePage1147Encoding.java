package charset.gb18030;

/**
 * Code page 1147 (IBM EBCDIC with euro).
 */
public final class CodePage1147Encoding extends CodePageDataEncoding {

    public CodePage1147Encoding() {
        super(1147);
    }
}
