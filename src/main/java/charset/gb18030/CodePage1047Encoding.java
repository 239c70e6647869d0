package charset.gb18030;

/**
 * Code page 1047 (IBM Latin-1).
 */
public final class CodePage1047Encoding extends CodePageDataEncoding {

    public CodePage1047Encoding() {
        super(1047);
    }
}
