package charset.gb18030;

/**
 * Code page 10082 (Croatian (Mac)).
 */
public final class CodePage10082Encoding extends CodePageDataEncoding {

    public CodePage10082Encoding() {
        super(10082);
    }
}
