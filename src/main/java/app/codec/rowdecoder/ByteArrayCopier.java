/*
 * Declares one copy operation from a byte array region into an int array.
 */
package app.codec.rowdecoder;

public interface ByteArrayCopier {
    void copy(int offset, int[] dest, int destOffset, int length, byte[] source, int sourceOffset, int sourceLength);
}
