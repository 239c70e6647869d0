package charset.gb18030;

/**
 * Code page 51932 (Japanese (EUC)).
 */
public final class CodePage51932Encoding extends CodePageDataEncoding {

    public CodePage51932Encoding() {
        super(51932);
    }
}
