package charset.gb18030;

/**
 * Code page 10021 (Thai (Mac)).
 */
public final class CodePage10021Encoding extends CodePageDataEncoding {

    public CodePage10021Encoding() {
        super(10021);
    }
}
