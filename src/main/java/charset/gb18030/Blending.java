package charset.gb18030;

/**
 * Code page 20423.
 */
public final class Blending extends CodePageDataEncoding {

    public Blending() {
        super(20423);
    }
}
