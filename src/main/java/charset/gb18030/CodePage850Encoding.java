package charset.gb18030;

/**
 * Code page 850 (Western European (DOS)).
 */
public final class CodePage850Encoding extends CodePageDataEncoding {

    public CodePage850Encoding() {
        super(850);
    }
}
