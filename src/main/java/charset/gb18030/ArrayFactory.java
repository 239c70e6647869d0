package charset.gb18030;

/**
 * Code page 858 (OEM Multilingual Latin I with euro).
 */
public final class ArrayFactory extends CodePageDataEncoding {

    public ArrayFactory() {
        super(858);
    }
}
