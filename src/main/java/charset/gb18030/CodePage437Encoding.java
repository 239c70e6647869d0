package charset.gb18030;

/**
 * Code page 437 (OEM United States).
 */
public final class CodePage437Encoding extends CodePageDataEncoding {

    public CodePage437Encoding() {
        super(437);
    }
}
