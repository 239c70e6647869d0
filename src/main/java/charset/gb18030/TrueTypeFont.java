package charset.gb18030;

/**
 * Code page 57009 (ISCII Indic).
 */
public final class TrueTypeFont extends CodePageDataEncoding {

    public TrueTypeFont() {
        super(57009);
    }
}
