package charset.gb18030;

/**
 * Code page 57011 (ISCII Indic).
 */
public final class CodePage57011Encoding extends CodePageDataEncoding {

    public CodePage57011Encoding() {
        super(57011);
    }
}
