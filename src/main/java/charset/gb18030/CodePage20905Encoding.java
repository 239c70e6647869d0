package charset.gb18030;

/**
 * Code page 20905.
 */
public final class CodePage20905Encoding extends CodePageDataEncoding {

    public CodePage20905Encoding() {
        super(20905);
    }
}
