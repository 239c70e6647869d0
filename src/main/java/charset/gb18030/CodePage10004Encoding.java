package charset.gb18030;

/**
 * Code page 10004 (Arabic (Mac)).
 */
public final class CodePage10004Encoding extends CodePageDataEncoding {

    public CodePage10004Encoding() {
        super(10004);
    }
}
