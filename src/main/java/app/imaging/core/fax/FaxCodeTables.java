package app.imaging.core.fax;

/**
 * Sizes in bytes of one value of each TIFF field type, by the type's code: 1 BYTE, 2 ASCII,
 * 3 SHORT, 4 LONG, 5 RATIONAL, 6 SBYTE, 7 UNDEFINED, 8 SSHORT, 9 SLONG, 10 SRATIONAL, 11 FLOAT,
 * 12 DOUBLE, 13 IFD. Code 0 names no type.
 */
public final class FaxCodeTables {
    private static final int[] BYTE_SIZES = { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8, 4 };

    private FaxCodeTables() {
    }

    public static int[] getByteSizes() {
        return BYTE_SIZES;
    }
}
