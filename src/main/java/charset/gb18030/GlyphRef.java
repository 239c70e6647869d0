package charset.gb18030;

/**
 * Code page 20277.
 */
public final class GlyphRef extends CodePageDataEncoding {

    public GlyphRef() {
        super(20277);
    }
}
