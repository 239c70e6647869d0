package charset.gb18030;

/**
 * Code page 28605 (Latin 9 (ISO-8859-15)).
 */
public final class CodePage28605Encoding extends CodePageDataEncoding {

    public CodePage28605Encoding() {
        super(28605);
    }
}
