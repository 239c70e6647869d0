package charset.gb18030;

/**
 * Code page 28594 (Baltic (ISO-8859-4)).
 */
public final class ViewBox extends CodePageDataEncoding {

    public ViewBox() {
        super(28594);
    }
}
