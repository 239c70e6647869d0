package app.number.value;

/**
 * An implementation of this interface presents a version value of a pdf file.
 */
public interface PdfVersion extends PdfObject {
    /**
     * The version is held as a double, so a value like 1.7 is stored directly.
     */
    void setVersion(double version);

    double getVersion();
}
