package charset.gb18030;

/**
 * Code page 1251 (Cyrillic (Windows)).
 */
public final class CodePage1251Encoding extends CodePageDataEncoding {

    public CodePage1251Encoding() {
        super(1251);
    }
}
