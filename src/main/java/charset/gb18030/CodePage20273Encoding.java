package charset.gb18030;

/**
 * Code page 20273.
 */
public final class CodePage20273Encoding extends CodePageDataEncoding {

    public CodePage20273Encoding() {
        super(20273);
    }
}
