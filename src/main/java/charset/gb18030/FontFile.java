package charset.gb18030;

/**
 * Code page 20108.
 */
public final class FontFile extends CodePageDataEncoding {

    public FontFile() {
        super(20108);
    }
}
