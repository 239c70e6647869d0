package charset.gb18030;

/**
 * Code page 28599 (Turkish (ISO-8859-9)).
 */
public final class DecimalRounder extends CodePageDataEncoding {

    public DecimalRounder() {
        super(28599);
    }
}
