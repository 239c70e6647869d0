package charset.gb18030;

/**
 * Code page 860 (Portuguese (DOS)).
 */
public final class CodePage860Encoding extends CodePageDataEncoding {

    public CodePage860Encoding() {
        super(860);
    }
}
