/*
 * Holds two constant 64-byte tables, each an 8x8 grid, where row r, column c sits at index r*8 +
 * c.
 */
package app.jpeg;

/* Two 8x8 tables, stored row by row. */
public final class JpegTables {
    /**
     * Values range from 2 to 12, from index 0 to index 63.
     */
    public static final byte[] lengthTable =
    {
        2,2,2,2,3,4,5,6,2,2,2,2,3,4,5,6,2,2,2,2,4,5,7,9,2,2,2,4,5,7,9,12,
        3,3,4,5,8,10,12,12,4,4,5,7,10,12,12,12,5,5,7,9,12,12,12,12,6,6,9,12,12,12,12,12
    };

    /**
     * Symmetric about its diagonal: row 0 and column 0 both read 7,7,13,24,20,20,17,17.
     */
    public static final byte[] depthTable =
    {
        7,7,13,24,20,20,17,17,7,12,16,14,14,12,12,12,
        13,16,14,14,12,12,12,12,24,14,14,12,12,12,12,12,
        20,14,12,12,12,12,12,12,20,12,12,12,12,12,12,12,
        17,12,12,12,12,12,12,12,17,12,12,12,12,12,12,12
    };
}
