package charset.gb18030;

/**
 * Code page 1250 (Central European (Windows)).
 */
public final class CodePage1250Encoding extends CodePageDataEncoding {

    public CodePage1250Encoding() {
        super(1250);
    }
}
