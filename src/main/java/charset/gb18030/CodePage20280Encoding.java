package charset.gb18030;

/**
 * Code page 20280.
 */
public final class CodePage20280Encoding extends CodePageDataEncoding {

    public CodePage20280Encoding() {
        super(20280);
    }
}
