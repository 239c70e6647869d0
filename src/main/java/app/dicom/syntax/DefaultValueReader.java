/*
 * Reads big-endian integers, single bytes, ASCII strings and narrowed pixel data from an
 * AsyncStream as a ValueCodec. readInt32 and readInt16 share one four-byte scratch array, so each
 * result must be taken before the next read on the same instance. readPixelBytes is built on
 * readInt16, and it uses readString to consume odd-length data.
 */
package app.dicom.syntax;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import app.io.streams.AsyncStream;
import encoding.charset.CodePage;

public class DefaultValueReader implements ValueCodec {

    /**
     * Scratch space reused by readInt32 and readInt16 on every call, so it is never returned to
     * callers.
     */
    private byte[] buffer = new byte[4];

    // A two-byte value sits in the last two bytes of the four-byte array.
    @Override
    public int bytesToInt(byte[] data, int valueLength) {
        // Big-endian: bytes 00 00 01 02 give 258 with valueLength 2, and also 258 with any other
        // length.
        return valueLength == 2
            ? ((data[2] & 255) << 8) + (data[3] & 255)
            : ((data[0] & 255) << 24) + ((data[1] & 255) << 16) + ((data[2] & 255) << 8) + (data[3] & 255);
    }

    @Override
    public byte readByte(AsyncStream stream) {
        return (byte) stream.readByte();
    }

    @Override
    public int readInt32(AsyncStream stream) {
        byte[] local = buffer;
        stream.read(local, 0, 4);
        return ((local[0] & 255) << 24) + ((local[1] & 255) << 16) + ((local[2] & 255) << 8) + (local[3] & 255);
    }

    @Override
    public int readInt16(AsyncStream stream) {
        byte[] local = buffer;
        stream.read(local, 0, 2);
        return ((local[0] & 255) << 8) + (local[1] & 255);
    }

    // Reads 16-bit words and keeps the high byte of each; an odd length is skipped as a string.
    @Override
    public byte[] readPixelBytes(int length, AsyncStream stream) {
        if ((length & 1) != 0) {
            readString(length, stream);
            return null;
        }

        // Each output byte comes from one two-byte word, so length 6 yields 3 bytes, and the word
        // 0x12 0x34 keeps 0x12.
        int halfLength = length / 2;
        byte[] data = new byte[halfLength];
        for (int i = 0; i < halfLength; ++i) {
            data[i] = Converter.toByteChecked(readInt16(stream) >> 8);
        }
        return data;
    }

    @Override
    public String readString(int length, AsyncStream stream) {
        byte[] data = new byte[length];
        stream.read(data, 0, length);
        // NUL padding characters are dropped from the decoded text.
        return SystemStrings.replaceValue(CodePage.getASCII().decodeToString(data, 0, length), "\000", SystemStrings.EMPTY);
    }
}
