package charset.gb18030;

/**
 * Code page 57002 (ISCII Indic).
 */
public final class CodePage57002Encoding extends CodePageDataEncoding {

    public CodePage57002Encoding() {
        super(57002);
    }
}
