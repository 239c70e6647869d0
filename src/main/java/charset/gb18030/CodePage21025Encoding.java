package charset.gb18030;

/**
 * Code page 21025.
 */
public final class CodePage21025Encoding extends CodePageDataEncoding {

    public CodePage21025Encoding() {
        super(21025);
    }
}
