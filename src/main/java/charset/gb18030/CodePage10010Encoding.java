package charset.gb18030;

/**
 * Code page 10010 (Romanian (Mac)).
 */
public final class CodePage10010Encoding extends CodePageDataEncoding {

    public CodePage10010Encoding() {
        super(10010);
    }
}
