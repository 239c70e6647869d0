package charset.gb18030;

/**
 * Code page 20105.
 */
public final class FontSource extends CodePageDataEncoding {

    public FontSource() {
        super(20105);
    }
}
