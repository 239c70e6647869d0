package charset.gb18030;

/**
 * Code page 57010 (ISCII Indic).
 */
public final class CodePage57010Encoding extends CodePageDataEncoding {

    public CodePage57010Encoding() {
        super(57010);
    }
}
