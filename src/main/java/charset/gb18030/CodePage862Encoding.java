package charset.gb18030;

/**
 * Code page 862 (Hebrew (DOS)).
 */
public final class CodePage862Encoding extends CodePageDataEncoding {

    public CodePage862Encoding() {
        super(862);
    }
}
