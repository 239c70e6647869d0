package charset.gb18030;

/**
 * Code page 51949 (Korean (EUC)).
 */
public final class Metadata extends CodePageDataEncoding {

    public Metadata() {
        super(51949);
    }
}
