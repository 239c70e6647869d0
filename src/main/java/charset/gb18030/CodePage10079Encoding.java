package charset.gb18030;

/**
 * Code page 10079 (Icelandic (Mac)).
 */
public final class CodePage10079Encoding extends CodePageDataEncoding {

    public CodePage10079Encoding() {
        super(10079);
    }
}
