package charset.gb18030;

/**
 * Code page 20424.
 */
public final class CodePage20424Encoding extends CodePageDataEncoding {

    public CodePage20424Encoding() {
        super(20424);
    }
}
