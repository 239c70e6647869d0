package charset.gb18030;

/**
 * Code page 28593 (Latin 3 (ISO-8859-3)).
 */
public final class IPAddress extends CodePageDataEncoding {

    public IPAddress() {
        super(28593);
    }
}
