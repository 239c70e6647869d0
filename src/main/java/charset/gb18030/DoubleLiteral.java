package charset.gb18030;

/**
 * Code page 1361 (Korean (Johab)).
 */
public final class DoubleLiteral extends CodePageDataEncoding {

    public DoubleLiteral() {
        super(1361);
    }
}
