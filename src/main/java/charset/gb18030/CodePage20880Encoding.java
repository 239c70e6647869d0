package charset.gb18030;

/**
 * Code page 20880.
 */
public final class CodePage20880Encoding extends CodePageDataEncoding {

    public CodePage20880Encoding() {
        super(20880);
    }
}
