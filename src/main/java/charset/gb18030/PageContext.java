package charset.gb18030;

/**
 * Code page 866 (Cyrillic (DOS)).
 */
public final class PageContext extends CodePageDataEncoding {

    public PageContext() {
        super(866);
    }
}
