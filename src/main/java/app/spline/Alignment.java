package app.spline;

import lib.common.geometry.OffsetStream;

public final class Alignment {
    /**
     * Aligns the given value to 4-byte boundary.
     *
     * @param pValue The value to align.
     *
     * @return The aligned value.
     */
    public static int align4(int pValue) {
        // Rounds up to a multiple of 4, e.g. 13 becomes 16.
        int mod = pValue % 4;

        if (mod != 0) pValue += 4 - mod;

        return pValue;
    }

    /**
     * Writes zero bytes until the stream position, counted from the given offset, is a multiple of 4.
     */
    public static void padTo4(OffsetStream pStream, long pOffset) {
        // E.g. 6 bytes past pOffset writes 2 zero bytes.
        if ((pStream.getPosition() - pOffset) % 4 != 0) {
            pStream.write(new byte[(int) (4 - (pStream.getPosition() - pOffset) % 4)]);
        }
    }
}
