package charset.gb18030;

/**
 * Code page 29001.
 */
public final class CodePage29001Encoding extends CodePageDataEncoding {

    public CodePage29001Encoding() {
        super(29001);
    }
}
