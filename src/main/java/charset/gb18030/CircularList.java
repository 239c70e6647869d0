package charset.gb18030;

/**
 * Code page 50221 (Japanese (JIS, one-byte Kana allowed)).
 */
public final class CircularList extends CodePageDataEncoding {

    public CircularList() {
        super(50221);
    }
}
