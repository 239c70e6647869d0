package charset.gb18030;

/**
 * Code page 864 (Arabic (864)).
 */
public final class CodePage864Encoding extends CodePageDataEncoding {

    public CodePage864Encoding() {
        super(864);
    }
}
