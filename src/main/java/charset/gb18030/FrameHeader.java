package charset.gb18030;

/**
 * Code page 20284.
 */
public final class FrameHeader extends CodePageDataEncoding {

    public FrameHeader() {
        super(20284);
    }
}
