package charset.gb18030;

/**
 * Code page 57005 (ISCII Indic).
 */
public final class CodePage57005Encoding extends CodePageDataEncoding {

    public CodePage57005Encoding() {
        super(57005);
    }
}
