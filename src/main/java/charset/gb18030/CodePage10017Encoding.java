package charset.gb18030;

/**
 * Code page 10017 (Ukrainian (Mac)).
 */
public final class CodePage10017Encoding extends CodePageDataEncoding {

    public CodePage10017Encoding() {
        super(10017);
    }
}
