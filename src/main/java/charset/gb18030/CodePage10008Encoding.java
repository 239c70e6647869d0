package charset.gb18030;

/**
 * Code page 10008 (Chinese Simplified (Mac)).
 */
public final class CodePage10008Encoding extends CodePageDataEncoding {

    public CodePage10008Encoding() {
        super(10008);
    }
}
