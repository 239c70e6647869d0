package charset.gb18030;

/**
 * Code page 10003 (Korean (Mac)).
 */
public final class ValidationHandler extends CodePageDataEncoding {

    public ValidationHandler() {
        super(10003);
    }
}
