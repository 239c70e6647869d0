package charset.gb18030;

/**
 * Code page 1257 (Baltic (Windows)).
 */
public final class CodePage1257Encoding extends CodePageDataEncoding {

    public CodePage1257Encoding() {
        super(1257);
    }
}
