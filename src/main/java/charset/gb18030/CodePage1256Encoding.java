package charset.gb18030;

/**
 * Code page 1256 (Arabic (Windows)).
 */
public final class CodePage1256Encoding extends CodePageDataEncoding {

    public CodePage1256Encoding() {
        super(1256);
    }
}
