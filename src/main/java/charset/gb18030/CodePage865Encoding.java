package charset.gb18030;

/**
 * Code page 865 (Nordic (DOS)).
 */
public final class CodePage865Encoding extends CodePageDataEncoding {

    public CodePage865Encoding() {
        super(865);
    }
}
