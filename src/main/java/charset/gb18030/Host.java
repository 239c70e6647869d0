package charset.gb18030;

/**
 * Code page 775 (Baltic (DOS)).
 */
public final class Host extends CodePageDataEncoding {

    public Host() {
        super(775);
    }
}
