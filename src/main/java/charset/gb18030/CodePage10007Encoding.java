package charset.gb18030;

/**
 * Code page 10007 (Cyrillic (Mac)).
 */
public final class CodePage10007Encoding extends CodePageDataEncoding {

    public CodePage10007Encoding() {
        super(10007);
    }
}
