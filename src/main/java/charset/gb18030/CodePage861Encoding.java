package charset.gb18030;

/**
 * Code page 861 (Icelandic (DOS)).
 */
public final class CodePage861Encoding extends CodePageDataEncoding {

    public CodePage861Encoding() {
        super(861);
    }
}
