package charset.gb18030;

/**
 * Code page 10006 (Greek (Mac)).
 */
public final class CodePage10006Encoding extends CodePageDataEncoding {

    public CodePage10006Encoding() {
        super(10006);
    }
}
