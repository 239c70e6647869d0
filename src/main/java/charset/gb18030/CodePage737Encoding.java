package charset.gb18030;

/**
 * Code page 737 (Greek (DOS)).
 */
public final class CodePage737Encoding extends CodePageDataEncoding {

    public CodePage737Encoding() {
        super(737);
    }
}
