package charset.gb18030;

/**
 * Code page 949 (Korean).
 */
public final class CodePage949Encoding extends CodePageDataEncoding {

    public CodePage949Encoding() {
        super(949);
    }
}
