package charset.gb18030;

/**
 * Code page 20004.
 */
public final class CodePage20004Encoding extends CodePageDataEncoding {

    public CodePage20004Encoding() {
        super(20004);
    }
}
