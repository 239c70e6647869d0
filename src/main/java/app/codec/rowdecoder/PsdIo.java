/*
 * Static helpers read and write PSD-style fields on an OffsetStream or a byte buffer: Pascal
 * strings, padded ASCII strings, length-prefixed UTF-16 strings with big-endian code units and
 * length-prefixed byte blocks, plus row and channel size helpers. Stream readers that take a
 * 4-byte length go through readBytes, which checks the length with checkArrayLength before
 * allocating. Each reader throws BaseError when fewer bytes are available than its length prefix
 * asks for. No state is kept between calls.
 */
package app.codec.rowdecoder;

import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ByteCodec;
import app.errors.BaseError;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import encoding.charset.CodePage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Size;

public final class PsdIo {

/**
 * Returns the larger of the first two arguments, capped at amount: (3, 5, 4) gives max 5, then min
 * 4, so 4.
 */
public static double divideThenMultiply(double divident,double divisor,double amount) {
    return Maths.minDouble(Maths.maxDouble(divident, divisor), amount);
}

/**
 * A 1-bit depth also reports one byte, because bytesPerRow handles bit packing on its own; any
 * depth other than 1, 8, 16 or 32 throws ArgumentRangeException.
 */
public static int bytesPerChannel(int bitsCount) {
    switch (bitsCount) {
        case 1:
        case 8:
            return 1;
        case 16:
            return 2;
        case 32:
            return 4;
        default:
            throw new ArgumentRangeException("Invalid bit depth.");
    }
}

public static int bytesPerRow(Size sz, int bitsCount) {
    var width = sz.getWidth();
    // 1-bit rows pack eight pixels per byte, rounded up, so width 10 gives (10 + 7) / 8 = 2 bytes.
    if (bitsCount == 1) {
        return (width + 7) / 8;
    }
    // For example, width 10 at 16 bits gives 10 * 2 = 20 bytes.
    return width * bytesPerChannel(bitsCount);
}

public static int writePascalString(OffsetStream output, String str) {
    if (str == null) {
        str = SystemStrings.EMPTY;
    }
    var bytes = CodePage.getASCII().encodeString(str);
    // The count is written as a single byte, so at most 255 encoded bytes are kept; "abc" writes 3
    // and then three bytes, and the method returns 4.
    var byteCount = Maths.minInt(255, bytes.length);
    output.writeByte((byte) byteCount);
    output.write(bytes, 0, byteCount);
    return byteCount + 1;
}

public static String readUnicodeAt(byte[] buffer, int index) {
    var strSize = ByteCodec.readInt(buffer, index);
    // Each code unit takes two bytes after the 4-byte prefix; dividing the remainder by 2 keeps
    // the check from overflowing. A 14-byte buffer at index 0 allows at most 5 units.
    if (strSize < 0 || strSize > (buffer.length - index - 4) / 2) {
        throw new BaseError("Cannot load data. There is not enough bytes to read from buffer.");
    }
    var udata = new byte[strSize << 1];
    System.arraycopy(buffer, index + 4, udata, 0, udata.length);
    //Note: Swap the byte order of each UTF-16 code unit
    for (var i = 0; i < strSize; i++) {
        var j = i << 1;
        var temp = udata[j];
        udata[j] = udata[j + 1];
        udata[j + 1] = temp;
    }
    // After the swap, the big-endian units decode correctly as UTF-16LE.
    return CodePage.getUTF16LE().decodeToString(udata, 0, udata.length);
}

public static String readPaddedString(OffsetStream streamContainer) {
    var strLen = streamContainer.getFormat();
    if (strLen < 0) {
        throw new BaseError("Cannot load data. There is not enough bytes to read from stream.");
    }
    // The length field plus the text are padded to a multiple of 4, so strLen 5 reads 7 bytes (1 +
    // 7 = 8) and strLen 3 reads 3. Only the first strLen bytes are decoded.
    var q = (strLen + 1) % 4;
    var readSize = strLen;
    if (q != 0) {
            readSize = strLen + (4 - q);
    }
    var data = new byte[readSize];
    var readCount = streamContainer.read(data);
    if (readCount != readSize) {
        throw new BaseError("Cannot load data. There is not enough bytes to read from stream.");
    }
    return CodePage.getASCII().decodeToString(data, 0, strLen);
}

public static void writeString(OffsetStream output, String str) {
    output.write(CodePage.getASCII().encodeString(str));
}

public static int nullTerminatedLength(String str) {
    // Counts chars plus one for the terminator, not encoded bytes.
    return str.length() + 1;
}

public static String readUnicode(byte[] buffer) {
    return readUnicodeAt(buffer, 0);
}

public static void writeUnicodeString(OffsetStream output, String str) {
    if (str == null) {
        str = SystemStrings.EMPTY;
    }
    //Note: Write the length as a 4-byte (Int32) value
    var len = str.length();
    // The prefix counts UTF-16 code units, not bytes.
    output.write(ByteCodec.intToBytes(len));
    var data = new byte[len << 1];
    for (int i = 0; i < str.length(); i++) {
        // Each char is encoded little-endian and its two bytes are swapped, so code units are
        // written big-endian, as readUnicodeAt expects.
        var be = CodePage.getUTF16LE().encodeAll(new char[] { str.charAt(i) });
        var j = i << 1;
        data[j] = be[1];
        data[j + 1] = be[0];
    }
    output.write(data);
}

/**
 * Four bytes of prefix plus the UTF-16 byte count; null gives 4, the same as an empty string.
 */
public static int unicodeStringSize(String str) {
    //Note: 4 bytes for the length prefix
    return str != null ? 4 + CodePage.getUTF16LE().getByteCount(str) : 4;
}

/**
 * The length-prefixed Unicode string at the start of the buffer, as readUnicode reads it.
 */
public static String bytesToString(byte[] buffer) {
    return readUnicode(buffer);
}

/**
 * Checks that a byte array of the given length can be allocated, as checkArrayLength does.
 */
public static void checkLength(long length) {
    checkArrayLength(length);
}

public static void checkPascalString(String str) {
    // 255 is the most a one-byte count can hold; null passes.
    if (str != null && str.length() > 255) {
        throw new BaseError(SystemStrings.formatString("The pascal string cannot exceed {0} characters", 255));
    }
}

/**
 * Checks that a byte array of the given length can be allocated.
 *
 * @param length The array length.
 */
public static void checkArrayLength(long length) {
    if (length < 0) {
        throw new ArrayIndexOutOfBoundsException("Byte array cannot have a negative length.");
    }
    // Negative lengths are rejected first; this upper cap keeps the int cast in readBytes in
    // range.
    if (length > 0x7FFFFFC7) {
        throw new OutOfMemoryError("Byte array cannot exceed 2,147,483,591 in length.");
    }
}

public static String readStringWithPadding(OffsetStream streamContainer) {
    var strLen = streamContainer.getFormat();
    if (strLen < 0) {
        throw new BaseError("Cannot load data. There is not enough bytes to read from stream.");
    }
    var data = new byte[strLen];
    var readSize = streamContainer.read(data);
    if (readSize != data.length) {
        throw new BaseError("Cannot load data. There is not enough bytes to read from stream.");
    }
    // Padding makes the length byte plus the text even: strLen 4 gives 5 bytes and reads one pad
    // byte, strLen 3 gives 4 and reads none.
    if (strLen % 2 == 0) {
        //Note: Skip the padding byte
        streamContainer.getFormat();
    }
    return CodePage.getASCII().decodeToString(data, 0, strLen);
}

/**
 * Reads the unicode string with its length(4 bytes) included as a prefix.
 *
 * @param streamContainer The stream container.
 */
public static String readUnicodeWithLength(OffsetStream streamContainer) {
    var stringLengthData = readBytes(streamContainer, 4L);
    var strLen = ByteCodec.readInt(stringLengthData, 0);
    // The count is shifted as a long so it cannot overflow int; a negative strLen gives a negative
    // count, which checkArrayLength rejects.
    var data = readBytes(streamContainer, (long) strLen << 1);
    //Note : Convert uint16BE to uint16LE
    for (int i = 0; i < strLen; i++) {
        int j = i << 1;
        var temp = data[j];
        data[j] = data[j + 1];
        data[j + 1] = temp;
    }
    return CodePage.getUTF16LE().decodeToString(data, 0, data.length);
}

/**
 * Reads the byte array.
 *
 * @param streamContainer The stream container.
 */
public static byte[] readByteArrayWithLength(OffsetStream streamContainer) {
    //Note : Read the length
    var paddingLengthData = readBytes(streamContainer, 4);
    // A negative len throws from checkArrayLength inside readBytes.
    var len = ByteCodec.readInt(paddingLengthData, 0);
    //Note: When the length is zero, 4 bytes are read.
    return readBytes(streamContainer, len != 0 ? len : 4);
}


public static String readShortPrefixedString(byte[] buf, int index) {
    var strLen = ByteCodec.readShort(buf, index);
    // The short prefix is a byte count, checked against the bytes after the 2-byte prefix.
    if (strLen < 0 || strLen > buf.length - index - 2) {
        throw new BaseError("Cannot load data. There is not enough bytes to read from buffer.");
    }
    var data = new byte[strLen];
    System.arraycopy(buf, index + 2, data, 0, data.length);
    return CodePage.getASCII().decodeToString(data, 0, strLen);
}

/**
 * Extracts byte array from the stream.
 */
public static byte[] readBytes(OffsetStream streamContainer, long byteCount) {
    if (streamContainer == null) {
        throw new ArgumentNullException("streamContainer");
    }
    checkArrayLength(byteCount);
    var data = new byte[(int) byteCount];
    var readLen = streamContainer.read(data);
    // read is called once, so any read of fewer bytes than requested throws instead of returning
    // partial data.
    if (readLen != byteCount) {
        throw new BaseError("Cannot load data. There is not enough bytes to read from stream.");
    }
    return data;
}
}
