package charset.gb18030;

/**
 * Code page 1026 (IBM EBCDIC Turkish (Latin-5)).
 */
public final class CodePage1026Encoding extends CodePageDataEncoding {

    public CodePage1026Encoding() {
        super(1026);
    }
}
