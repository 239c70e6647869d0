package charset.gb18030;

/**
 * Code page 21866 (Cyrillic (KOI8-U)).
 */
public final class Chunk extends CodePageDataEncoding {

    public Chunk() {
        super(21866);
    }
}
