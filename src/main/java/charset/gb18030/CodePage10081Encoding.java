package charset.gb18030;

/**
 * Code page 10081 (Turkish (Mac)).
 */
public final class CodePage10081Encoding extends CodePageDataEncoding {

    public CodePage10081Encoding() {
        super(10081);
    }
}
