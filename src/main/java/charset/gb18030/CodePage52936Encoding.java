package charset.gb18030;

/**
 * Code page 52936 (Chinese Simplified (HZ)).
 */
public final class CodePage52936Encoding extends CodePageDataEncoding {

    public CodePage52936Encoding() {
        super(52936);
    }
}
