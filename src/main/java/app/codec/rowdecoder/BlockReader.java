/*
 * Declares one method that returns a byte array for an int position array, an offset and a length.
 */
package app.codec.rowdecoder;

public interface BlockReader {

    public byte[] readBlock(int[] positions, int offset, int length);
}
