package charset.gb18030;

/**
 * Code page 20002.
 */
public final class CodePage20002Encoding extends CodePageDataEncoding {

    public CodePage20002Encoding() {
        super(20002);
    }
}
