package charset.gb18030;

/**
 * Code page 10029 (Central European (Mac)).
 */
public final class CodePage10029Encoding extends CodePageDataEncoding {

    public CodePage10029Encoding() {
        super(10029);
    }
}
