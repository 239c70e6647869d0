package charset.gb18030;

/**
 * Code page 936 (Chinese Simplified (GB2312/GBK)).
 */
public final class CodePage936Encoding extends CodePageDataEncoding {

    public CodePage936Encoding() {
        super(936);
    }
}
