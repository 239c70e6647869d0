package charset.gb18030;

/**
 * Code page 1258 (Vietnamese (Windows)).
 */
public final class CodePage1258Encoding extends CodePageDataEncoding {

    public CodePage1258Encoding() {
        super(1258);
    }
}
