package charset.gb18030;

/**
 * Code page 1148 (IBM EBCDIC with euro).
 */
public final class CodePage1148Encoding extends CodePageDataEncoding {

    public CodePage1148Encoding() {
        super(1148);
    }
}
