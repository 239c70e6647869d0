package charset.gb18030;

/**
 * Code page 1255 (Hebrew (Windows)).
 */
public final class CodePage1255Encoding extends CodePageDataEncoding {

    public CodePage1255Encoding() {
        super(1255);
    }
}
