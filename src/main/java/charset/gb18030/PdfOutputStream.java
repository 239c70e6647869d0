package charset.gb18030;

/**
 * Code page 28596 (Arabic (ISO-8859-6)).
 */
public final class PdfOutputStream extends CodePageDataEncoding {

    public PdfOutputStream() {
        super(28596);
    }
}
