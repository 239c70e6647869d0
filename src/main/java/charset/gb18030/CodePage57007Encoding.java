package charset.gb18030;

/**
 * Code page 57007 (ISCII Indic).
 */
public final class CodePage57007Encoding extends CodePageDataEncoding {

    public CodePage57007Encoding() {
        super(57007);
    }
}
