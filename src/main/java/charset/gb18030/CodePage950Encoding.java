package charset.gb18030;

/**
 * Code page 950 (Chinese Traditional (Big5)).
 */
public final class CodePage950Encoding extends CodePageDataEncoding {

    public CodePage950Encoding() {
        super(950);
    }
}
