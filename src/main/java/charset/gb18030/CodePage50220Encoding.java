package charset.gb18030;

/**
 * Code page 50220 (Japanese (JIS)).
 */
public final class CodePage50220Encoding extends CodePageDataEncoding {

    public CodePage50220Encoding() {
        super(50220);
    }
}
