package charset.gb18030;

/**
 * Code page 852 (Central European (DOS)).
 */
public final class CodePage852Encoding extends CodePageDataEncoding {

    public CodePage852Encoding() {
        super(852);
    }
}
