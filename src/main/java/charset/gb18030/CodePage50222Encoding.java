package charset.gb18030;

/**
 * Code page 50222 (Japanese (JIS, one-byte Kana SO/SI)).
 */
public final class CodePage50222Encoding extends CodePageDataEncoding {

    public CodePage50222Encoding() {
        super(50222);
    }
}
