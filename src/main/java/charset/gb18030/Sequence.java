package charset.gb18030;

/**
 * Code page 20932 (Japanese (JIS 0208-1990 and 0212-1990)).
 */
public final class Sequence extends CodePageDataEncoding {

    public Sequence() {
        super(20932);
    }
}
