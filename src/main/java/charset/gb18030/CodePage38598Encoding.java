package charset.gb18030;

/**
 * Code page 38598 (Hebrew (ISO-8859-8-I, logical)).
 */
public final class CodePage38598Encoding extends CodePageDataEncoding {

    public CodePage38598Encoding() {
        super(38598);
    }
}
