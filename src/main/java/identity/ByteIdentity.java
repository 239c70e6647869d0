/*
 * Returns the given byte array itself, with no copy made.
 */
package identity;

public class ByteIdentity {
    public static byte[] identity(byte[] bytes) {
        return bytes;
    }
}
