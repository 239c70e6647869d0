/*
 * Returns the given byte array itself, with no copy made.
 */
package app.util;

public class ByteUtil {
    public static byte[] identity(byte[] b) {
        return b;
    }
}
