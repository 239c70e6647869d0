package charset.gb18030;

/**
 * Code page 57003 (ISCII Indic).
 */
public final class ListControl extends CodePageDataEncoding {

    public ListControl() {
        super(57003);
    }
}
