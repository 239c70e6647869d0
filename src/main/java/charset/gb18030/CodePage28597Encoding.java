package charset.gb18030;

/**
 * Code page 28597 (Greek (ISO-8859-7)).
 */
public final class CodePage28597Encoding extends CodePageDataEncoding {

    public CodePage28597Encoding() {
        super(28597);
    }
}
