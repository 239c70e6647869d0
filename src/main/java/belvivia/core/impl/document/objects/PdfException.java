package belvivia.core.impl.document.objects;

/**
 * A failure while reading a PDF object, wrapping the error that caused it.
 */
public class PdfException extends RuntimeException {
    public PdfException(Throwable cause) {
        super(cause);
    }
}
