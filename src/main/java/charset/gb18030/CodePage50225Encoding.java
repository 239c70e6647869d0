package charset.gb18030;

/**
 * Code page 50225 (Korean (ISO-2022-KR)).
 */
public final class CodePage50225Encoding extends CodePageDataEncoding {

    public CodePage50225Encoding() {
        super(50225);
    }
}
