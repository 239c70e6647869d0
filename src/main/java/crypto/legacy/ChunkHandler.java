/*
 * Computes a 16-byte digest by passing bytes through a four-word chaining state in 64-byte blocks.
 * update adds to the two-word bit count, keeps an unfinished block in buffer and hands each full
 * block to processBlock, which unpacks sixteen little-endian words and runs three rounds of
 * sixteen steps before adding the result into state. digest feeds the message, then a 0x80 byte,
 * zeros and the 64-bit bit count, writes state out little-endian and resets, so the instance can
 * hash again. Each value is a 32-bit word held in a long and masked with 0xFFFFFFFFL.
 */
package crypto.legacy;

import app.arrays.dynamic.DynamicArray;

public class ChunkHandler {
    /**
     * Four 32-bit chaining words, set to fixed start values by reset.
     */
    private long[] state;
    /**
     * Message length in bits: low word, then high word.
     */
    private long[] bitCount;
    /**
     * Bytes of the current unfinished block.
     */
    private byte[] buffer;
    /**
     * Digest output; the array returned by digest is this field, so the next digest on the same
     * instance overwrites it.
     */
    private byte[] result;
    /**
     * The sixteen words of the block being processed.
     */
    private long[] block;

    public ChunkHandler() {
        state = new long[4];
        bitCount = new long[2];
        buffer = new byte[64];
        result = new byte[16];
        block = new long[16];

        reset();
    }

    /**
     * Rotates the low 32 bits left by s, e.g. 0x80000001 by 3 gives 0x0000000C.
     */
    private static long rotateLeft(long value, byte s)
    {
        long v = value & 0xFFFFFFFFL;

        int n = s & 0xFF;
        long rv1 = v << (n & 31) & 0xFFFFFFFFL;
        long rv2 = v >> 32 - n & 0xFFFFFFFFL;
        return (rv1 | rv2) & 0xFFFFFFFFL & 0xFFFFFFFFL;
    }

    /**
     * Writes each word of b as four bytes, low byte first, filling buf.length / 4 words:
     * 0x12345678 becomes 78 56 34 12.
     */
    private static void encodeLittleEndian(byte[] buf, long[] b)
    {
        int j = 0;
        for (int i = 0; i < buf.length; i += 4)
        {
            buf[i] = (byte)b[j];
            buf[i+1] = (byte)((b[j] & 0xFFFFFFFFL) >> 8);
            buf[i+2] = (byte)((b[j] & 0xFFFFFFFFL) >> 16);
            buf[i+3] = (byte)((b[j] & 0xFFFFFFFFL) >> 24);
            j++;
        }
    }

    private void update(byte[] buffer, int offset, int length) {
        // Bytes already buffered are the bytes seen mod 64: after 100 bytes the count is 800 bits,
        // giving index 36.
        int index = (int) (((bitCount[0] & 0xFFFFFFFFL) >> 3)
                & 0xFFFFFFFFL & 0x3FL);

        // The low word wraps mod 2^32; a result smaller than the amount added means it wrapped, so
        // one is carried into the high word.
        bitCount[0] = ((bitCount[0] & 0xFFFFFFFFL) + ((long)(length << 3)
                & 0xFFFFFFFFL) & 0xFFFFFFFFL);
        if ((bitCount[0] & 0xFFFFFFFFL) < (long)(length << 3))
            bitCount[1]++;

        // length >> 29 holds the bits of length * 8 that overflow 32 bits.
        bitCount[1] = ((bitCount[1] & 0xFFFFFFFFL) + ((long)(length >> 29)
                & 0xFFFFFFFFL) & 0xFFFFFFFFL);

        // Bytes still needed to complete the buffered block, e.g. 28 when index is 36.
        int partLen = 64 - index;

        int i = 0;
        // With index 36 and length 100: 28 bytes complete and process the buffered block, then i =
        // 28 passes the loop test (28 + 63 < 100) and input bytes 28..91 are processed directly; i
        // = 92 stops it, and the last 8 bytes land at buffer[0].
        if (length >= partLen) {
            System.arraycopy(buffer, offset, this.buffer, index, partLen);
            processBlock(state, this.buffer, 0);
            i = partLen;
            while (i + 63 < length) {
                processBlock(state, buffer, offset + i);
                i += 64;
            }
            index = 0;
        }

        System.arraycopy(buffer, offset + i, this.buffer, index, length - i);
    }

    private void reset() {
        bitCount[0] = 0L;
        bitCount[1] = 0L;
        state[0] = 1732584193;
        state[1] = 4023233417L;
        state[2] = 2562383102L;
        state[3] = 271733878;

        DynamicArray.clearRange(DynamicArray.wrap(buffer), 0, buffer.length);
        DynamicArray.clearRange(DynamicArray.wrap(block), 0, block.length);
    }

    // Second-round step: majority function plus constant
    private static void roundG(long[] a, long b, long c, long d, long x, byte s)
    {
        a[0] &= 0xFFFFFFFFL;
        b &= 0xFFFFFFFFL;
        c &= 0xFFFFFFFFL;
        d &= 0xFFFFFFFFL;

        a[0] += (b & c & 0xFFFFFFFFL | b & d & 0xFFFFFFFFL | c & d & 0xFFFFFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        a[0] += x & 0xFFFFFFFFL & 0xFFFFFFFFL;
        a[0] += 1518500249 & 0xFFFFFFFFL;
        a[0] &= 0xFFFFFFFFL & 0xFFFFFFFFL;
        a[0] = rotateLeft(a[0], s);
    }

    // Third-round step: parity function plus constant
    private static void roundH(long[] a, long b, long c, long d, long x, byte s)
    {
        a[0] &= 0xFFFFFFFFL;
        b &= 0xFFFFFFFFL;
        c &= 0xFFFFFFFFL;
        d &= 0xFFFFFFFFL;

        a[0] += (b & 0xFFFFFFFFL ^ c & 0xFFFFFFFFL ^ d & 0xFFFFFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        a[0] += x & 0xFFFFFFFFL & 0xFFFFFFFFL;
        a[0] += 1859775393 & 0xFFFFFFFFL;
        a[0] &= 0xFFFFFFFFL & 0xFFFFFFFFL;
        a[0] = rotateLeft(a[0], s);
    }

    // First-round step: selects c where b is set, d elsewhere
    private static void roundF(long[] a, long b, long c, long d, long x, byte s)
    {
        a[0] &= 0xFFFFFFFFL;
        b &= 0xFFFFFFFFL;
        a[0] += (~b & 0xFFFFFFFFL & d & 0xFFFFFFFFL | c & 0xFFFFFFFFL & b & 0xFFFFFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        a[0] += x & 0xFFFFFFFFL & 0xFFFFFFFFL;
        a[0] &= 0xFFFFFFFFL & 0xFFFFFFFFL;
        a[0] = rotateLeft(a[0], s);
    }

    /**
     * The one-element arrays carry each step's result out of the round methods, which write it
     * into a[0].
     */
    private void processBlock(long[] state, byte[] buffer,int offset2)
    {
        long[] aa = new long[1];
        long aa2;
        long[] bb = new long[1];
        long bb2;
        long[] cc = new long[1];
        long cc2;
        long[] dd = new long[1];
        long dd2;

        aa2 = state[0];
        bb2 = state[1];
        cc2 = state[2];
        dd2 = state[3];

        for (int i = 0; i < block.length; i++) {
            block[i] = (buffer[offset2] & 0xFF) | ((buffer[offset2 + 1] & 0xFF) << 8) | ((buffer[offset2 + 2] & 0xFF) << 16) | ((buffer[offset2 + 3] & 0xFF) << 24);
            // The int expression sign-extends when the top byte is 0x80 or more, so the mask
            // restores the unsigned 32-bit value.
            block[i] &= 0xFFFFFFFFL;
            offset2 += 4;
        }

        aa[0] = aa2;
        bb[0] = bb2;
        cc[0] = cc2;
        dd[0] = dd2;

        // Each step updates one word from the three newest values of the others, cycling a, d, c,
        // b; this round takes words in order with shifts 3, 7, 11, 19.
        roundF(aa, bb2, cc2, dd2, block[0], (byte) 3); aa2 = aa[0];
        roundF(dd, aa2, bb2, cc2, block[1], (byte) 7); dd2 = dd[0];
        roundF(cc, dd2, aa2, bb2, block[2], (byte) 11); cc2 = cc[0];
        roundF(bb, cc2, dd2, aa2, block[3], (byte) 19); bb2 = bb[0];
        roundF(aa, bb2, cc2, dd2, block[4], (byte) 3); aa2 = aa[0];
        roundF(dd, aa2, bb2, cc2, block[5], (byte) 7); dd2 = dd[0];
        roundF(cc, dd2, aa2, bb2, block[6], (byte) 11); cc2 = cc[0];
        roundF(bb, cc2, dd2, aa2, block[7], (byte) 19); bb2 = bb[0];
        roundF(aa, bb2, cc2, dd2, block[8], (byte) 3); aa2 = aa[0];
        roundF(dd, aa2, bb2, cc2, block[9], (byte) 7); dd2 = dd[0];
        roundF(cc, dd2, aa2, bb2, block[10], (byte) 11); cc2 = cc[0];
        roundF(bb, cc2, dd2, aa2, block[11], (byte) 19); bb2 = bb[0];
        roundF(aa, bb2, cc2, dd2, block[12], (byte) 3); aa2 = aa[0];
        roundF(dd, aa2, bb2, cc2, block[13], (byte) 7); dd2 = dd[0];
        roundF(cc, dd2, aa2, bb2, block[14], (byte) 11); cc2 = cc[0];
        roundF(bb, cc2, dd2, aa2, block[15], (byte) 19); bb2 = bb[0];

        // Takes words column-wise (0, 4, 8, 12, 1, 5, ...) with shifts 3, 5, 9, 13.
        roundG(aa, bb2, cc2, dd2, block[0], (byte) 3); aa2 = aa[0];
        roundG(dd, aa2, bb2, cc2, block[4], (byte) 5); dd2 = dd[0];
        roundG(cc, dd2, aa2, bb2, block[8], (byte) 9); cc2 = cc[0];
        roundG(bb, cc2, dd2, aa2, block[12], (byte) 13); bb2 = bb[0];
        roundG(aa, bb2, cc2, dd2, block[1], (byte) 3); aa2 = aa[0];
        roundG(dd, aa2, bb2, cc2, block[5], (byte) 5); dd2 = dd[0];
        roundG(cc, dd2, aa2, bb2, block[9], (byte) 9); cc2 = cc[0];
        roundG(bb, cc2, dd2, aa2, block[13], (byte) 13); bb2 = bb[0];
        roundG(aa, bb2, cc2, dd2, block[2], (byte) 3); aa2 = aa[0];
        roundG(dd, aa2, bb2, cc2, block[6], (byte) 5); dd2 = dd[0];
        roundG(cc, dd2, aa2, bb2, block[10], (byte) 9); cc2 = cc[0];
        roundG(bb, cc2, dd2, aa2, block[14], (byte) 13); bb2 = bb[0];
        roundG(aa, bb2, cc2, dd2, block[3], (byte) 3); aa2 = aa[0];
        roundG(dd, aa2, bb2, cc2, block[7], (byte) 5); dd2 = dd[0];
        roundG(cc, dd2, aa2, bb2, block[11], (byte) 9); cc2 = cc[0];
        roundG(bb, cc2, dd2, aa2, block[15], (byte) 13); bb2 = bb[0];

        // Takes words in the order 0, 8, 4, 12, 2, 10, 6, 14, ... with shifts 3, 9, 11, 15.
        roundH(aa, bb2, cc2, dd2, block[0], (byte) 3); aa2 = aa[0];
        roundH(dd, aa2, bb2, cc2, block[8], (byte) 9); dd2 = dd[0];
        roundH(cc, dd2, aa2, bb2, block[4], (byte) 11); cc2 = cc[0];
        roundH(bb, cc2, dd2, aa2, block[12], (byte) 15); bb2 = bb[0];
        roundH(aa, bb2, cc2, dd2, block[2], (byte) 3); aa2 = aa[0];
        roundH(dd, aa2, bb2, cc2, block[10], (byte) 9); dd2 = dd[0];
        roundH(cc, dd2, aa2, bb2, block[6], (byte) 11); cc2 = cc[0];
        roundH(bb, cc2, dd2, aa2, block[14], (byte) 15); bb2 = bb[0];
        roundH(aa, bb2, cc2, dd2, block[1], (byte) 3); aa2 = aa[0];
        roundH(dd, aa2, bb2, cc2, block[9], (byte) 9); dd2 = dd[0];
        roundH(cc, dd2, aa2, bb2, block[5], (byte) 11); cc2 = cc[0];
        roundH(bb, cc2, dd2, aa2, block[13], (byte) 15); bb2 = bb[0];
        roundH(aa, bb2, cc2, dd2, block[3], (byte) 3); aa2 = aa[0];
        roundH(dd, aa2, bb2, cc2, block[11], (byte) 9); dd2 = dd[0];
        roundH(cc, dd2, aa2, bb2, block[7], (byte) 11); cc2 = cc[0];
        roundH(bb, cc2, dd2, aa2, block[15], (byte) 15); bb2 = bb[0];

        // The block's result is added into the chaining words mod 2^32.
        state[0] = (state[0] & 0xFFFFFFFFL) + (aa2 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[1] = (state[1] & 0xFFFFFFFFL) + (bb2 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[2] = (state[2] & 0xFFFFFFFFL) + (cc2 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[3] = (state[3] & 0xFFFFFFFFL) + (dd2 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    public byte[] digest(byte[] targetBytes, int offset, int length) {
        update(targetBytes, offset, length);
        byte[] bits = new byte[8];
        // The length is captured before padding goes through update, so it counts only the message
        // bytes.
        encodeLittleEndian(bits, bitCount);

        int index = (int) (((bitCount[0] & 0xFFFFFFFFL) >> 3)
                & 0xFFFFFFFFL & 0x3FL & 0xFFFFFFFFL & 0xFFFFFFFFL);
        // Pads so the buffered length ends at 56 mod 64, leaving room for the 8 length bytes:
        // index 36 gives 20, index 60 gives 60 (60 + 60 = 120 = 64 + 56). padLen is always 1..64,
        // so the 0x80 byte always fits.
        int padLen = (index < 56) ? (56 - index) : (120 - index);

        byte[] padding = null;
        if (padLen > 0) {
            padding = new byte[padLen];
            padding[0] = (byte) 0x80;
        }

        update(padding, 0, padLen);
        update(bits, 0, 8);

        encodeLittleEndian(result, state);

        // reinitialize state
        reset();

        return result;
    }
}
