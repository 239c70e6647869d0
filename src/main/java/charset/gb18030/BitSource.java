package charset.gb18030;

/**
 * Code page 54936 (Chinese Simplified (GB18030)).
 */
public final class BitSource extends CodePageDataEncoding {

    public BitSource() {
        super(54936);
    }
}
