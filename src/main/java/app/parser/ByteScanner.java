/*
 * Reads a byte array in sequence through a single position cursor shared by all read methods. Each
 * read first checks that the cursor is inside the array, so reading at the end throws rather than
 * returning a sentinel. Callers are expected to test hasRemaining before each read.
 */
package app.parser;

import app.exceptions.IndexOutOfRangeException;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;

public class ByteScanner {
    public ByteScanner(byte[] data) {
        this.data = data;
        position = 0;
    }

    private byte[] data;
    private long position = 0;

    private void checkAvailable() {
        // Once position reaches data.length, any read or peek throws.
        if(position < 0 || position >= data.length) {
            throw new IndexOutOfRangeException("Can not peek data. Out of bounds");
        }
    }

    public boolean hasRemaining() {
        return remaining() > 0;
    }
    public long remaining() {
        return data.length - position;
    }

    public char[] readChars(int count) {
        checkAvailable();

        // The check covers the whole span. Because checkAvailable runs first, even count 0 throws
        // at the end of the data.
        if(count > remaining()) {
            throw new IndexOutOfRangeException(SystemStrings.formatString("Can not take {0} bytes from source", count));
        }
        char[] result = new char[count];
        int writeIndex = 0;
        int toIndex = (int) (position + count);
        for(int i = (int) position; i < toIndex; i++, writeIndex++) {
            // A byte cast to char sign-extends, so bytes 0x80-0xFF become chars 0xFF80-0xFFFF.
            result[writeIndex] = (char) data[i];
        }
        position = toIndex;
        return result;
    }

    public byte readByte(){
        checkAvailable();
        return data[(int) position++];
    }
    public int peekByte(){
        checkAvailable();
        // Masks to 0-255 and leaves position unchanged.
        return data[(int) position] &0xff;
    }

    public char readChar(){
        checkAvailable();
        return Converter.toCharFromByte(data[(int) position++]);
    }
}
