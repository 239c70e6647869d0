package app.number.value;

import app.array.SystemException;

/**
 * Exception with a message and an optional inner exception.
 */
public final class PdfNamedNode extends SystemException {
    public PdfNamedNode(SystemException inner) {
        // The message is empty, so only the inner exception carries the cause.
        super("", inner);
    }

    public PdfNamedNode(String s) {
        super(s);
    }

    public PdfNamedNode(String s, SystemException inner) {
        super(s, inner);
    }
}
