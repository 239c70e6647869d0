package charset.gb18030;

/**
 * Code page 20285.
 */
public final class CodePage20285Encoding extends CodePageDataEncoding {

    public CodePage20285Encoding() {
        super(20285);
    }
}
