package charset.gb18030;

/**
 * Code page 20269.
 */
public final class CodePage20269Encoding extends CodePageDataEncoding {

    public CodePage20269Encoding() {
        super(20269);
    }
}
