package charset.gb18030;

/**
 * Code page 20005.
 */
public final class CodePage20005Encoding extends CodePageDataEncoding {

    public CodePage20005Encoding() {
        super(20005);
    }
}
