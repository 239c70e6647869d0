package charset.gb18030;

/**
 * Code page 10005 (Hebrew (Mac)).
 */
public final class CodePage10005Encoding extends CodePageDataEncoding {

    public CodePage10005Encoding() {
        super(10005);
    }
}
