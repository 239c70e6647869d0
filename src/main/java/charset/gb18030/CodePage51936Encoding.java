package charset.gb18030;

/**
 * Code page 51936 (Chinese Simplified (EUC)).
 */
public final class CodePage51936Encoding extends CodePageDataEncoding {

    public CodePage51936Encoding() {
        super(51936);
    }
}
