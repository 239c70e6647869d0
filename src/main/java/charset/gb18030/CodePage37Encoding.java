package charset.gb18030;

/**
 * Code page 37 (IBM EBCDIC US-Canada).
 */
public final class CodePage37Encoding extends CodePageDataEncoding {

    public CodePage37Encoding() {
        super(37);
    }
}
