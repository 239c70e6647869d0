package charset.gb18030;

/**
 * Code page 869 (Greek, Modern (DOS)).
 */
public final class ParseState extends CodePageDataEncoding {

    public ParseState() {
        super(869);
    }
}
