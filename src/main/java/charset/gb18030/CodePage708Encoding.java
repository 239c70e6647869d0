package charset.gb18030;

/**
 * Code page 708 (Arabic (ASMO 708)).
 */
public final class CodePage708Encoding extends CodePageDataEncoding {

    public CodePage708Encoding() {
        super(708);
    }
}
