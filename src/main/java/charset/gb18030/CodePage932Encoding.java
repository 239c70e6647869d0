package charset.gb18030;

/**
 * Code page 932 (Japanese (Shift-JIS)).
 */
public final class CodePage932Encoding extends CodePageDataEncoding {

    public CodePage932Encoding() {
        super(932);
    }
}
