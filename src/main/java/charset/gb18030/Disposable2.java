package charset.gb18030;

/**
 * Code page 28592 (Central European (ISO-8859-2)).
 */
public final class Disposable2 extends CodePageDataEncoding {

    public Disposable2() {
        super(28592);
    }
}
