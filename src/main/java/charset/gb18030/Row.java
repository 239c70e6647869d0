package charset.gb18030;

/**
 * Code page 20949 (Korean Wansung).
 */
public final class Row extends CodePageDataEncoding {

    public Row() {
        super(20949);
    }
}
