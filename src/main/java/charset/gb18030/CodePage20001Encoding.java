package charset.gb18030;

/**
 * Code page 20001.
 */
public final class CodePage20001Encoding extends CodePageDataEncoding {

    public CodePage20001Encoding() {
        super(20001);
    }
}
