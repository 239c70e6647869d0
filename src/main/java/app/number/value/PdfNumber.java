package app.number.value;

/**
 * An implementation of this interface presents a numeric object in a pdf file.
 */
public interface PdfNumber extends PdfObject {
    long getLongValue();

    long getLongOffset();

    double getDoubleValue();

    /**
     * ObjectStreamBuilderImpl reads the N entry through this int view.
     */
    int getIntValue();

    /*
     * The same values under the names other callers use.
     */

    default int intValue() {
        return getIntValue();
    }

    default long toLong() {
        return getLongValue();
    }

    default double doubleValue() {
        return getDoubleValue();
    }

    default double getNumericValue() {
        return getDoubleValue();
    }

    /**
     * Throws when the number is not a whole value (entries the format defines as integers).
     */
    default void validate() {
        double v = getDoubleValue();
        if (v != Math.rint(v)) {
            throw new IllegalArgumentException("The number is not an integer.");
        }
    }
}
