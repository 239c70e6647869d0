package charset.gb18030;

/**
 * Code page 20107.
 */
public final class CodePage20107Encoding extends CodePageDataEncoding {

    public CodePage20107Encoding() {
        super(20107);
    }
}
