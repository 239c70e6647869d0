package charset.gb18030;

/**
 * Code page 863 (French Canadian (DOS)).
 */
public final class CodePage863Encoding extends CodePageDataEncoding {

    public CodePage863Encoding() {
        super(863);
    }
}
