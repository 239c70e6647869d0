package charset.gb18030;

/**
 * Code page 875 (IBM EBCDIC Greek Modern).
 */
public final class CodePage875Encoding extends CodePageDataEncoding {

    public CodePage875Encoding() {
        super(875);
    }
}
