/*
 * Computes a SHA-256 digest incrementally. createAttributeOverridden gathers input into 64-byte
 * blocks, and compressBlock mixes each block into eight chaining words. nameTable then pads the
 * leftover bytes, appends the message length in bits and emits the 32-byte result.
 * createElementOverridden resets the chaining words, byte count and partial-block length; the
 * constructor calls it, so a fresh instance is ready. Each state and schedule word sits in a long
 * whose low 32 bits alone are meaningful.
 */
package app.crypto.tripledes;

import app.array.ArrayCopier;
import app.array.DecimalType;
import app.array.SystemArray;

public class Sha256Digest extends ViewBox {
    /**
     * Number of bytes, 0 to 63, held in blockBuffer while they wait for a full block.
     */
    private int bitCount;
    /**
     * Bytes already compressed, raised by 64 on each compressBlock call; nameTable adds the
     * buffered count to this to get the message length.
     */
    private DecimalType totalLength;
    private long[] hashState = new long[8];
    private byte[] blockBuffer = new byte[64];
    private long[] messageSchedule = new long[64];

    // Processes one 64-byte block starting at the given offset.
    private void compressBlock(byte[] block, int index) {
        // Every operand is masked with 0xffffffffL before use, so carries or sign bits that
        // earlier additions leave above bit 31 never reach a result.
        long[] roundConstants = Sha2Constants.roundConstants;
        long[] schedule = this.messageSchedule;
        this.totalLength = DecimalType.add(this.totalLength, new DecimalType("64"));
        // Loads the first 16 schedule words big-endian, four bytes each: bytes 01 02 03 04 become
        // 0x01020304.
        for (int i = 0; i < 16; i++) {
            int blockIndex = index + (i * 4);
            schedule[i] = ((block[blockIndex] & 255) << 24) | ((block[blockIndex + 1] & 255) << 16) | ((block[blockIndex + 2] & 255) << 8) | (block[blockIndex + 3] & 255);
        }
        // Extends the schedule to 64 words. A rotate right by n is built as (low >> n) | ((x <<
        // (32 - n)) & mask), so w2 rotated by 17 and 19 and shifted by 10, and w15 rotated by 7
        // and 18 and shifted by 3, are summed with words j-7 and j-16.
        for (int j = 16; j < 64; j++) {
            long w15 = schedule[j - 15];
            long w15Low = w15 & 0xffffffffL;
            long w2 = schedule[j - 2];
            long w2Low = w2 & 0xffffffffL;
            schedule[j] = ((((w2Low >> 17) | ((w2 << 15) & 0xffffffffL)) ^ ((w2Low >> 19) | ((w2 << 13) & 0xffffffffL)) ^ (w2Low >> 10)) & 0xffffffffL)
                    + (schedule[j - 7] & 0xffffffffL)
                    + ((((w15Low >> 7) | ((w15 << 25) & 0xffffffffL)) ^ ((w15Low >> 18) | ((w15 << 14) & 0xffffffffL)) ^ (w15Low >> 3)) & 0xffffffffL)
                    + (schedule[j - 16] & 0xffffffffL);
        }
        long a = this.hashState[0];
        long b = this.hashState[1];
        long c = this.hashState[2];
        long d = this.hashState[3];
        long e = this.hashState[4];
        long f = this.hashState[5];
        long g = this.hashState[6];
        long h = this.hashState[7];
        // Each round forms t1 from h, the rotations of e by 6, 11 and 25, the choose function of
        // e, f and g, the round constant and the schedule word. The new a is t1 plus the rotations
        // of a by 2, 13 and 22 and the majority of a, b and c, and the other words move down one
        // place.
        for (int round = 0; round < 64; round++) {
            long eLow = e & 0xffffffffL;
            long t1 = (h & 0xffffffffL)
                    + (((eLow >> 6) | ((e << 26) & 0xffffffffL)) ^ ((eLow >> 11) | ((e << 21) & 0xffffffffL)) ^ ((eLow >> 25) | ((e << 7) & 0xffffffffL)))
                    + ((eLow & (f & 0xffffffffL)) ^ (~eLow & (g & 0xffffffffL)))
                    + (roundConstants[round] & 0xffffffffL) + (schedule[round] & 0xffffffffL);
            long aLow = a & 0xffffffffL;
            long bLow = b & 0xffffffffL;
            long cLow = c & 0xffffffffL;
            long t1Low = t1 & 0xffffffffL;
            h = g;
            g = f;
            f = e;
            e = (d & 0xffffffffL) + t1Low;
            // a is overwritten on the next line, so its old value is kept here to become b.
            long previousA = a;
            a = t1Low + (((((aLow >> 2) | ((a << 30) & 0xffffffffL)) ^ ((aLow >> 13) | ((a << 19) & 0xffffffffL)) ^ ((aLow >> 22) | ((a << 10) & 0xffffffffL))) & 0xffffffffL)
                    + ((aLow & bLow) ^ (aLow & cLow) ^ (bLow & cLow)) & 0xffffffffL);
            d = c;
            c = b;
            b = previousA;
        }
        // Adds the working words into the chaining state; the sums may pass 32 bits and are masked
        // on their next read.
        long[] state = this.hashState;
        state[0] = (state[0] & 0xffffffffL) + (a & 0xffffffffL);
        state[1] = (state[1] & 0xffffffffL) + (b & 0xffffffffL);
        state[2] = (state[2] & 0xffffffffL) + (c & 0xffffffffL);
        state[3] = (state[3] & 0xffffffffL) + (d & 0xffffffffL);
        state[4] = (state[4] & 0xffffffffL) + (e & 0xffffffffL);
        state[5] = (state[5] & 0xffffffffL) + (f & 0xffffffffL);
        state[6] = (state[6] & 0xffffffffL) + (g & 0xffffffffL);
        state[7] = (state[7] & 0xffffffffL) + (h & 0xffffffffL);
    }

    public Sha256Digest() {
        createElementOverridden();
    }

    @Override
    protected final void createAttributeOverridden(byte[] rgb, int ibStart, int cbSize) {
        // Marks an update in progress; nameTable sets this back to 0.
        this.state = 1;
        // Tops up a partial block first. For example, with 10 bytes buffered and 100 arriving, 54
        // complete the block, which is compressed, and the other 46 go on below.
        if (this.bitCount != 0) {
            // Input that still leaves the block short is only buffered, while input that exactly
            // fills it falls through and is compressed.
            if (cbSize < 64 - this.bitCount) {
                ArrayCopier.copy(SystemArray.asVector(rgb), ibStart, SystemArray.asVector(this.blockBuffer), this.bitCount, cbSize);
                this.bitCount += cbSize;
                return;
            }
            int rem = 64 - this.bitCount;
            ArrayCopier.copy(SystemArray.asVector(rgb), ibStart, SystemArray.asVector(this.blockBuffer), this.bitCount, rem);
            compressBlock(this.blockBuffer, 0);
            this.bitCount = 0;
            ibStart += rem;
            cbSize -= rem;
        }
        // Whole blocks are compressed straight from the caller's array without copying; in the
        // example above, 46 bytes give no full block here.
        for (int i = 0; i < cbSize - (cbSize % 64); i += 64) {
            compressBlock(rgb, ibStart + i);
        }
        // The trailing 0 to 63 bytes are buffered for the next call or for nameTable.
        int remainder = cbSize % 64;
        if (remainder != 0) {
            ArrayCopier.copy(SystemArray.asVector(rgb), (cbSize - remainder) + ibStart, SystemArray.asVector(this.blockBuffer), 0, remainder);
            this.bitCount = remainder;
        }
    }

    // Pads the buffered input, appends the encoded total length and returns the 32-byte digest.
    @Override
    protected final byte[] nameTable() {
        byte[] rgbOut = new byte[32];
        byte[] intermediateBuffer = this.blockBuffer;
        int index = this.bitCount;
        // Message length in bytes: all compressed blocks plus the bytes still buffered.
        DecimalType originalLength = DecimalType.add(this.totalLength, new DecimalType(String.valueOf(index)));
        DecimalType blockSize = new DecimalType("64");
        int numBlocks = Float.valueOf(DecimalType.divide(originalLength, blockSize).toString()).intValue();
        // numZeros counts the 0x80 marker and the zero bytes that end 8 bytes short of a block
        // boundary. For example, 3 buffered bytes give 53, finalLength 56 and a 64-byte buffer,
        // while 60 give -4, raised to 60, with finalLength 120 and a 128-byte buffer.
        int numZeros = 56 - Integer.parseInt(DecimalType.mod(originalLength, blockSize).toString());
        // A result of 0, with exactly 56 bytes buffered, also adds a block, because the marker
        // byte needs room before the length field.
        if (numZeros <= 0) {
            numZeros += 64;
        }
        int finalLength = index + numZeros;
        byte[] finalBuffer = new byte[(finalLength + 8)];
        for (int i = 0; i < index; i++) {
            finalBuffer[i] = intermediateBuffer[i];
        }
        // Byte.MIN_VALUE is the 0x80 byte, a single 1 bit, which starts the padding.
        finalBuffer[index] = Byte.MIN_VALUE;
        while (true) {
            index++;
            if (index >= finalLength) {
                break;
            }
            finalBuffer[index] = 0;
        }
        // The length field is the bit count, written big-endian into the last 8 bytes. For
        // example, 3 bytes give 24, so only the final byte is nonzero.
        DecimalType shiftedLength = DecimalType.multiply(originalLength, new DecimalType("8"));
        int index2 = finalLength + 1;
        finalBuffer[finalLength] = DecimalType.shiftRightBits(shiftedLength, 56).byteValue();
        int index3 = index2 + 1;
        finalBuffer[index2] = DecimalType.shiftRightBits(shiftedLength, 48).byteValue();
        int index4 = index3 + 1;
        finalBuffer[index3] = DecimalType.shiftRightBits(shiftedLength, 40).byteValue();
        int index5 = index4 + 1;
        finalBuffer[index4] = DecimalType.shiftRightBits(shiftedLength, 32).byteValue();
        int index6 = index5 + 1;
        finalBuffer[index5] = DecimalType.shiftRightBits(shiftedLength, 24).byteValue();
        int index7 = index6 + 1;
        finalBuffer[index6] = DecimalType.shiftRightBits(shiftedLength, 16).byteValue();
        finalBuffer[index7] = DecimalType.shiftRightBits(shiftedLength, 8).byteValue();
        finalBuffer[index7 + 1] = shiftedLength.byteValue();
        compressBlock(finalBuffer, 0);
        // The padded buffer is always 64 or 128 bytes, so at most one more block remains.
        if (finalBuffer.length == 128) {
            compressBlock(finalBuffer, 64);
        }
        // Word i fills bytes 4i to 4i+3, most significant first; the mask keeps bits above 31 out
        // of the shifted bytes.
        for (int word = 0; word < 8; word++) {
            for (int j = 0; j < 4; j++) {
                rgbOut[(word << 2) + j] = (byte) ((int) ((this.hashState[word] & 0xffffffffL) >> (24 - (j << 3))));
            }
        }
        // Back to 0 once the digest is produced.
        this.state = 0;
        return rgbOut;
    }

    @Override
    public void createElementOverridden() {
        this.totalLength = new DecimalType("0");
        this.bitCount = 0;
        this.hashState[0] = 1779033703L;
        this.hashState[1] = 3144134277L;
        this.hashState[2] = 1013904242L;
        this.hashState[3] = 2773480762L;
        this.hashState[4] = 1359893119L;
        this.hashState[5] = 2600822924L;
        this.hashState[6] = 528734635L;
        this.hashState[7] = 1541459225L;
    }
}
