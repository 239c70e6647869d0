package charset.gb18030;

/**
 * Code page 857 (Turkish (DOS)).
 */
public final class CodePage857Encoding extends CodePageDataEncoding {

    public CodePage857Encoding() {
        super(857);
    }
}
