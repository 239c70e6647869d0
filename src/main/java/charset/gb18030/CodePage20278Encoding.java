package charset.gb18030;

/**
 * Code page 20278.
 */
public final class CodePage20278Encoding extends CodePageDataEncoding {

    public CodePage20278Encoding() {
        super(20278);
    }
}
