package charset.gb18030;

/**
 * Code page 10002 (Chinese Traditional (Mac)).
 */
public final class CodePage10002Encoding extends CodePageDataEncoding {

    public CodePage10002Encoding() {
        super(10002);
    }
}
