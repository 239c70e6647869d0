package charset.gb18030;

/**
 * Code page 1254 (Turkish (Windows)).
 */
public final class CodePage1254Encoding extends CodePageDataEncoding {

    public CodePage1254Encoding() {
        super(1254);
    }
}
