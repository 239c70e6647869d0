package charset.gb18030;

/**
 * Code page 20420.
 */
public final class FontNameComparator extends CodePageDataEncoding {

    public FontNameComparator() {
        super(20420);
    }
}
