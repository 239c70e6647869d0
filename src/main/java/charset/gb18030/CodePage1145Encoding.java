package charset.gb18030;

/**
 * Code page 1145 (IBM EBCDIC with euro).
 */
public final class CodePage1145Encoding extends CodePageDataEncoding {

    public CodePage1145Encoding() {
        super(1145);
    }
}
