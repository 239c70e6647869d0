package charset.gb18030;

/**
 * Code page 20106.
 */
public final class CodePage20106Encoding extends CodePageDataEncoding {

    public CodePage20106Encoding() {
        super(20106);
    }
}
