package charset.gb18030;

/**
 * Code page 57008 (ISCII Indic).
 */
public final class CodePage57008Encoding extends CodePageDataEncoding {

    public CodePage57008Encoding() {
        super(57008);
    }
}
