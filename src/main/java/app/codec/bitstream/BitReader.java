/*
 * Reads an AsyncStream either as a run of bits or as whole little- or big-endian values. Bit reads
 * go through takeBits, which first drains the unread tail of the last fetched byte (pendingBits
 * from bitOffset) and then reads just enough new bytes, keeping the last one as the next pending
 * byte. readBitList can restore that state and the stream position, which makes peeking possible.
 * Byte-level reads use the stream directly and leave the pending byte and bitOffset alone.
 */
package app.codec.bitstream;

import app.collections2.BitArray;
import app.io.streams.AsyncStream;
import app.numeric.MathUtil;

public class BitReader {

    private AsyncStream stream;
    /**
     * Last byte fetched for bit reads; null when none of its bits remain.
     */
    private BitArray pendingBits;
    /**
     * Number of bits of pendingBits already consumed, from 0 to 8.
     */
    private int bitOffset;

    public BitReader(AsyncStream stream) {
        this.stream = stream;
    }

    public int readBits(int count) {
        BitArray bits = readBitList(count, false);
        return ByteUtils.bitsToInt(bits, 0, count);
    }

    private static void copyBits(BitArray source, BitArray target, int startFrom, int count, int destinationOffset) {
        // Copies source bits [startFrom, startFrom + count) to target from destinationOffset on;
        // both arrays must be large enough.
        for (int i = startFrom, end = startFrom + count, destination = destinationOffset; i < end; i++, destination++) {
            target.set(destination, source.get(i));
        }
    }


    public int readInt(boolean bigEndian) {
        byte data[] = readBytes(4);
        if (bigEndian) {
            return ByteUtils.readIntBe(data);
        } else {
            return ByteUtils.readIntLe(data);
        }
    }

    public int readShort(boolean bigEndian) {
        byte data[] = readBytes(2);
        if (bigEndian) {
            return ByteUtils.readShortBe(data);
        } else {
            return ByteUtils.readShortLe(data);
        }
    }

    public int readShortLe() {
        return readShort(false);
    }

    public int readUInt() {
        return this.readIntLe();
    }

    public int readBits(int count, boolean peekBit) {
        BitArray bits = readBitList(count, peekBit);
        return ByteUtils.bitsToInt(bits, 0, count);
    }

    public boolean readBit() {
        return readBit(false);
    }

    public void reset() {
        pendingBits = null;
        bitOffset = 0;
    }

    private void copyBitsFromOffset(BitArray source, BitArray target, int startFrom, int count) {
        BitReader.copyBits(source, target, startFrom, count, 0);
    }

    public AsyncStream getStream() {
        return stream;
    }

    public int readInt24Le() {
        return readInt24(false);
    }

    public byte[] readBytes(int count) {
        byte bytes[] = new byte[count];
        stream.read(bytes, 0, count);
        return bytes;
    }

    public int readIntLe() {
        return this.readInt(false);
    }

    public BitArray readBitList(int count, boolean peekBit) {
        // Snapshot of the whole read state, so a peek can put it back after takeBits has advanced
        // the stream and replaced the pending byte.
        BitArray bitList = pendingBits;
        int bitOffset = this.bitOffset;
        long streamPosition = stream.getPosition();
        BitArray bits = takeBits(count);

        if (peekBit) {
            pendingBits = bitList;
            this.bitOffset = bitOffset;
            stream.setPosition(streamPosition);
        }
        return bits;
    }

    public int readInt24(boolean bigEndian) {
        byte data[] = readBytes(3);
        if (bigEndian) {
            return ByteUtils.readInt24Be(data);
        } else {
            return ByteUtils.readInt24Le(data);
        }
    }

    public boolean readBit(boolean peekBit) {
        BitArray bits = readBitList(1, peekBit);
        return bits.get(0);
    }

    public BitArray takeBits(int count) {
        int remaining = count;
        BitArray result = new BitArray(count);
        int offset = 0;
        if (pendingBits != null) {
            int streamedBits = 8 - bitOffset;
            if (remaining <= streamedBits) {
                streamedBits = remaining;
            }
            BitArray leftedOver = new BitArray(streamedBits);
            copyBitsFromOffset(pendingBits, leftedOver, bitOffset, streamedBits);
            bitOffset += streamedBits;
            // Once all 8 bits are consumed the pending byte is dropped, so the next read fetches a
            // new one.
            if (bitOffset == 8) {
                pendingBits = null;
            }
            offset = leftedOver.size();
            copyBitsFromOffset(leftedOver, result, 0, offset);
        }
        if ((remaining -= offset) > 0) {
            // Only whole bytes can be read, e.g. 11 remaining bits fetch ceilDiv(11, 8) = 2 bytes.
            int byteCount = MathUtil.ceilDiv(remaining, 8);
            byte bytes[] = readBytes(byteCount);
            pendingBits = new BitArray(new byte[]{bytes[byteCount - 1]});
            bitOffset = 0;
            copyBits(new BitArray(bytes), result, 0, remaining, offset);
            // Records how many bits of the last byte were used: 11 bits from 2 bytes give 8 - (16
            // - 11) = 3; a multiple of 8 gives 8, which the next call treats as an empty pending
            // byte and drops.
            bitOffset = 8 - (byteCount * 8 - remaining);
        }
        return result;
    }


}
