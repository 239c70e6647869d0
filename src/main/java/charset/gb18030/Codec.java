package charset.gb18030;

/**
 * Code page 57004 (ISCII Indic).
 */
public final class Codec extends CodePageDataEncoding {

    public Codec() {
        super(57004);
    }
}
