package charset.gb18030;

/**
 * Code page 720 (Arabic (DOS)).
 */
public final class CodePage720Encoding extends CodePageDataEncoding {

    public CodePage720Encoding() {
        super(720);
    }
}
