package charset.gb18030;

/**
 * Code page 500 (IBM EBCDIC International).
 */
public final class ByteOps extends CodePageDataEncoding {

    public ByteOps() {
        super(500);
    }
}
