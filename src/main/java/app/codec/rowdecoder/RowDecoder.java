/*
 * A contract for decoding one row of channel data into an int row buffer.
 */
package app.codec.rowdecoder;

public interface RowDecoder {
    void decodeRow(final int channel, final int[] row, final int y, final int targetComp,
                   final byte[] current, final int rowOffset, final int targetRowLen);
}
