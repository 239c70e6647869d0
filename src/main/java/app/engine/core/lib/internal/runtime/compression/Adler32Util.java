/*
 * Updates an Adler-32 checksum over a byte range. The running value is split into a low 16-bit sum
 * of bytes and a high 16-bit sum of those sums, both reduced modulo 65521. For example, starting
 * from 1 and adding the single byte 0x61 gives s1 = 98 and s2 = 98, so the result is 0x00620062.
 */
package app.engine.core.lib.internal.runtime.compression;

public final class Adler32Util
{

    /**
     * A null buffer returns 1, the Adler-32 starting value, whatever adler holds. The range from
     * offset over length must lie inside buffer, or indexing throws
     * ArrayIndexOutOfBoundsException. A length of zero or less returns the input reduced to 32
     * bits.
     */
    public static long updateAdler(long adler, byte[] buffer, int offset, int length) {
        if(buffer == null) {
            return 1L;
        } else {
            long value = adler & 4294967295L;
            long s1 = value & 65535L & 4294967295L & 4294967295L;
            long s2 = value >> 16 & 4294967295L & 65535L & 4294967295L & 4294967295L;

            // 分块累加，使取模 65521 之前的和不超出 32 位
            while(length > 0) {
                // 5552 is the largest block for which both sums, starting below 65521, stay within
                // 32 bits before the modulo. That is why reduction is needed only once per block.
                int blockLength = 5552;
                if(length < 5552) {
                    blockLength = length;
                }

                // length is reduced by the whole block up front. The loop body is unrolled to add
                // 16 bytes per pass while at least 16 remain in the block.
                for(length -= blockLength; blockLength >= 16; blockLength -= 16) {
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                    s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L & 4294967295L;
                    s2 = s2 + s1 & 4294967295L & 4294967295L;
                }

                if(blockLength != 0) {
                    // Adds the remaining fewer than 16 bytes of the block one at a time.
                    do {
                        s1 = s1 + ((long)buffer[offset++] & 255L) & 4294967295L;
                        s2 = s2 + s1 & 4294967295L;
                    } while(--blockLength != 0);
                }

                s1 = s1 & 4294967295L;
                s1 %= 65521L;
                s1 = s1 & 4294967295L;
                s2 = s2 & 4294967295L;
                s2 %= 65521L;
                s2 = s2 & 4294967295L;
            }

            // s2 becomes the high half and s1 the low half of the 32-bit result.
            return (s2 & 4294967295L) << 16 & 4294967295L | s1 & 4294967295L & 4294967295L;
        }
    }
}
