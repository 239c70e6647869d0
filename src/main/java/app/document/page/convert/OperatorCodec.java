package app.document.page.convert;

/**
 * The clip combine modes of EMF+ records as the clip operations take them: 0 replace, 1
 * intersect, 2 union, 3 xor, 4 exclude, 5 complement.
 */
public final class OperatorCodec {
    private OperatorCodec() {
    }

    /**
     * The combine mode held in the record's flag byte, read unsigned.
     */
    public static int toOperator(byte mode) {
        return mode & 0xFF;
    }
}
