package charset.gb18030;

/**
 * Code page 1253 (Greek (Windows)).
 */
public final class CodePage1253Encoding extends CodePageDataEncoding {

    public CodePage1253Encoding() {
        super(1253);
    }
}
