package charset.gb18030;

/**
 * Code page 1252 (Western European (Windows)).
 */
public final class CodePage1252Encoding extends CodePageDataEncoding {

    public CodePage1252Encoding() {
        super(1252);
    }
}
