package charset.gb18030;

/**
 * Code page 10000 (Western European (Mac)).
 */
public final class Pivot extends CodePageDataEncoding {

    public Pivot() {
        super(10000);
    }
}
