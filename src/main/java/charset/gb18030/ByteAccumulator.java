package charset.gb18030;

/**
 * Code page 20261.
 */
public final class ByteAccumulator extends CodePageDataEncoding {

    public ByteAccumulator() {
        super(20261);
    }
}
