package charset.gb18030;

/**
 * Code page 855 (OEM Cyrillic).
 */
public final class CodePage855Encoding extends CodePageDataEncoding {

    public CodePage855Encoding() {
        super(855);
    }
}
