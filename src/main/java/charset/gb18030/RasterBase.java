package charset.gb18030;

/**
 * Code page 1146 (IBM EBCDIC with euro).
 */
public final class RasterBase extends CodePageDataEncoding {

    public RasterBase() {
        super(1146);
    }
}
