package charset.gb18030;

/**
 * Code page 20866 (Cyrillic (KOI8-R)).
 */
public final class Canvas2 extends CodePageDataEncoding {

    public Canvas2() {
        super(20866);
    }
}
