package app.number.value;

/**
 * An implementation of this interface presents a bool type of object in a pdf file.
 */
public interface PdfBoolean extends PdfObject {
    /**
     * Gives the Java boolean held by this pdf boolean object.
     */
    boolean getBooleanValue();
}
