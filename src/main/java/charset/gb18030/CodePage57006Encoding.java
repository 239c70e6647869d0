package charset.gb18030;

/**
 * Code page 57006 (ISCII Indic).
 */
public final class CodePage57006Encoding extends CodePageDataEncoding {

    public CodePage57006Encoding() {
        super(57006);
    }
}
