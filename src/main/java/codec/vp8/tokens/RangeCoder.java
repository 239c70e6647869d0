/*
 * Encodes bits into a growing byte buffer by binary arithmetic coding. encodeBit narrows the
 * interval in l and range in proportion to an 8-bit probability, and encodeDirectBit halves it;
 * when range drops below 127 it is rescaled through BitTables and s grows, and once s is positive
 * shiftLow moves the top byte of l out, holding back runs of 0xff until a carry decides them.
 * flush must run before toByteArray for the final bits to reach the buffer.
 */
package codec.vp8.tokens;

import java.util.Arrays;
import app.net.log.Log2;
import app.image.frame.BitTables;

public class RangeCoder {

    private int l;
    private int range;
    /**
     * s counts buffered bits relative to the next output byte: it starts at -8, each rescale shift
     * adds to it, and each emitted or deferred byte subtracts 8.
     */
    private int s;
    private long position;
    private byte[] buffer;
    private int pendingBytes;

    RangeCoder()
    {
        buffer = new byte[1024];
        range = 255 - 1;
        l = 0;
        pendingBytes = 0;
        s = -8;
        position = 0;
    }

    private void writeByte(byte b)
    {
        if (position >= buffer.length)
        {
            buffer = Arrays.copyOf(buffer, buffer.length + 1024);
        }
        buffer[(int)position++] = b;
    }

    private void shiftLow()
    {
        // lSar is the byte ready for output plus a possible carry in bit 8; for example 0x105 adds
        // one to the last written byte, turns pending bytes into 0x00, and writes 0x05.
        int lSar = l >> (s + 8);

        Log2.check(s >= 0, "nbBits >= 0");

        l -= lSar << (s + 8);
        s -= 8;
        if ((lSar & 0xff) != 0xff)
        {
            boolean has1 = (lSar & 0x100) != 0;
            if (has1 && position > 0)
            {
                buffer[(int)(position - 1L)]++;
            }

            if (pendingBytes > 0)
            {
                byte c = (byte)(has1 ? 0x00 : 0xff);
                for (; pendingBytes > 0; pendingBytes--)
                {
                    writeByte(c);
                }
            }

            writeByte((byte)lSar);
        }
        else
        {
            // A 0xff byte could still be changed by a later carry, so only its count is kept.
            pendingBytes++;
        }
    }

    final void encodeState(int stateBits)
    {
        // stateBits 0 to 3 become two bits: 3 gives first bit set and second clear (probabilities
        // 0x9c then 0x80), while 2 gives first clear and second set (0x9c then 0xa3).
        boolean firstBit = stateBits == 1 || stateBits == 3;
        int prob;
        boolean secBit;
        if (encodeBit(firstBit, 0x9c))
        {
            prob = 0x80;
            secBit = stateBits == 1;
        }
        else
        {
            secBit = stateBits == 2;
            prob = 0xa3;
        }
        encodeBit(secBit, prob);
    }

    final void flush()
    {
        // Pads with 9 - s zero bits, a count encodeDirectBits accepts only from 1 to 31; the final
        // shiftLow with s reset to 0 writes out the remaining top byte.
        encodeDirectBits(0, 9 - s);
        s = 0;
        shiftLow();
    }

    final void encodeMatch(int value, byte[] prob)
    {
        boolean has2Bits = value >= 2;
        encodeBit(has2Bits, prob[0] & 0xff);
        encodeBit((value & 1) != 0, prob[1 + (has2Bits ? 1 : 0)] & 0xff);
    }

    final long getPosition()
    {
        return position;
    }

    final void encodeProbabilities(CipherState encProb)
    {
        // Each of the 4 × 8 × 3 × 11 = 1056 entries costs one flag bit coded with its
        // NODE_TYPE_NAMES probability, plus 8 raw bits only when it differs from the nameTable
        // entry.
        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 8; j++)
            {
                for (int k = 0; k < 3; k++)
                {
                    for (int l1 = 0; l1 < 11; l1++)
                    {
                        int prob = encProb.getLevels()[i][j][k][l1] & 0xff;
                        boolean updated = prob != (BitTables.nameTable[i][j][k][l1] & 0xff);
                        int updateProb = BitTables.NODE_TYPE_NAMES[i][j][k][l1] & 0xff;

                        if (encodeBit(updated, updateProb))
                        {
                            encodeDirectBits(prob, 8);
                        }
                    }
                }
            }
        }
        if (encodeDirectBit(encProb.isSkipEnabled()))
        {
            encodeDirectBits(encProb.getSkipProb() & 0xff, 8);
        }
    }

    final void encodeDirectBits(int value, int nbBits)
    {
        Log2.check(nbBits > 0 && nbBits < 32, "nbBits > 0 && nbBits < 32");

        // Bits go out most significant first: value 5 with nbBits 3 writes 1, 0, 1.
        int mask = 1 << (nbBits - 1);
        while (mask != 0)
        {
            encodeDirectBit((value & mask) != 0);
            mask >>= 1;
        }
    }

    final int encodeRepMatch(int value, byte[] repI4Proba)
    {
        boolean has0 = value != 0;
        if (encodeBit(has0, repI4Proba[0] & 0xff))
        {
            boolean has1 = value != 1;
            if (encodeBit(has1, repI4Proba[1] & 0xff))
            {
                boolean has2 = value != 2;
                if (encodeBit(has2, repI4Proba[2] & 0xff))
                {
                    boolean has0_5;
                    // Values 6 to 8 continue on entries 6, 7 and 8, and values 3 to 5 on entries 4
                    // and 5; value 5, for example, ends with set bits on entries 4 and 5.
                    if (encodeBit(value >= 6, repI4Proba[3] & 0xff))
                    {
                        if (encodeBit(value != 6, repI4Proba[6] & 0xff))
                        {
                            if (encodeBit(value != 7, repI4Proba[7] & 0xff))
                            {
                                encodeBit(value != 8, repI4Proba[8] & 0xff);
                            }
                        }
                    }
                    else if (encodeBit(has0_5 = value != 3, repI4Proba[4] & 0xff))
                    {
                        has0_5 = value != 4;
                        encodeBit(has0_5, repI4Proba[5] & 0xff);
                    }
                }
            }
        }
        return value;
    }

    final boolean encodeBit(boolean bit, int prob)
    {
        // With range 254 and prob 128, v is 127: a clear bit leaves range 127 with no rescale,
        // while a set bit adds 128 to l and leaves range 126, which is rescaled.
        int v = range * prob >> 8;
        if (bit)
        {
            l += v + 1;
            range -= v + 1;
        }
        else
        {
            range = v;
        }
        if (range < 127)
        {
            int shift = BitTables.shiftTable[range] & 0xff;
            int newRange = BitTables.rangeTable[range] & 0xff;
            l <<= shift;
            range = newRange;
            s += shift;

            if (s > 0)
            {
                shiftLow();
            }
        }
        return bit;
    }

    final byte[] toByteArray()
    {
        byte[] res = new byte[(int)position];
        System.arraycopy(buffer, 0, res, 0, (int)position);
        return res;
    }

    final void encodeRepG0(int k)
    {
        boolean has0 = k != 0;
        if (encodeBit(has0, 0x8E))
        {
            boolean has2 = k != 2;
            if (encodeBit(has2, 0x72))
            {
                encodeBit(k != 3, 0xB7);
            }
        }
    }

    final boolean encodeDirectBit(boolean bit)
    {
        int newRange = range >> 1;
        if (bit)
        {
            l += newRange + 1;
            range -= newRange + 1;
        }
        else {
            range = newRange;
        }
        if (range < 0x7f)
        {
            range = BitTables.rangeTable[range] & 0xff;
            l <<= 1;
            s++;
            if (s > 0)
            {
                shiftLow();
            }
        }
        return bit;
    }

    /**
     * Trims the buffer to the bytes written so far; the next byte grows it by another 1024-byte
     * step.
     */
    final void align()
    {
        if (buffer.length != position)
        {
            buffer = Arrays.copyOf(buffer, (int)position);
        }
    }

    final long getBitCount()
    {
        // With position 10, one pending byte and s of -3, this gives 88 + 8 - 3 = 93 bits; a fresh
        // coder reports 0.
        return ((position + pendingBytes) << 3) + 8 + s;
    }

    final void writeAll(byte[] data)
    {
        Log2.check(data != null, "data != null");

        // Otherwise the data is dropped without an error.
        if (s != -8) return; // only when no bits are pending
        for (int i = 0; i < data.length; i++)
        {
            writeByte(data[i]);
        }
    }

    final void encodeDistance(int distance, int bits)
    {
        if (encodeDirectBit(distance != 0))
        {
            if (distance < 0)
            {
                // The magnitude is shifted left with the sign in bit 0: distance -3 with bits 2
                // writes 7 as three bits, and 3 writes 6.
                encodeDirectBits((-distance << 1) | 1, bits + 1);
            }
            else
            {
                encodeDirectBits(distance << 1, bits + 1);
            }
        }
    }
}
