package charset.gb18030;

/**
 * Code page 874 (Thai (Windows)).
 */
public final class CodePage874Encoding extends CodePageDataEncoding {

    public CodePage874Encoding() {
        super(874);
    }
}
