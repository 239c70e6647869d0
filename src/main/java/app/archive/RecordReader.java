/*
 * Reads little-endian integers, doubles, scaled measurements, angles and packed colour records
 * from an AsyncStream, and each read advances the stream's shared position. Most methods build on
 * readShort and readInt, which take the lowest byte first. readScaled, readAngle and readValue
 * take a width selector: 16 picks a 2-byte read, any other nonzero value picks a 4-byte read, and
 * zero throws InvalidPrecisionException. readRecord picks one of three record layouts by its limit
 * argument and, for some type codes, resolves a colour through the ColorPalettes tables before
 * storing the type and packed value in a BitmapInfo. Disposing the reader disposes the stream only
 * when the reader was built as its owner.
 */
package app.archive;

import lib.common.geometry.Disposable2;
import app.arrays.dynamic.ByteConverter;
import jpeg.errors.InvalidPrecisionException;
import color.palettes.ColorPalettes;
import app.wmf.model.BitmapInfo;
import app.io.streams.AsyncStream;

public class RecordReader extends Disposable2 {

    /**
     * Every read goes through this stream, and its position is shared state, so the order of read
     * calls must match the byte layout being parsed.
     */
    private final AsyncStream source;
    /**
     * Decides whether onDispose disposes source; it stays false unless the two-argument
     * constructor sets it.
     */
    private boolean ownsSource;

    /**
     * Leaves ownsSource false, so the caller remains responsible for disposing the stream.
     */
    public RecordReader(AsyncStream source) {
        this.source = source;
    }

    public RecordReader(AsyncStream source, boolean ownsSource) {
        this(source);
        this.ownsSource = ownsSource;
    }

    /**
     * True once the position reaches or passes the length; no bytes are consumed.
     */
    public final boolean isAtEnd() {
        return source.getPosition() >= source.getLength();
    }

    /**
     * Goes negative if the position lies beyond the length.
     */
    public final long remaining() {
        return source.getLength() - source.getPosition();
    }

    /**
     * Joins three bytes lowest first with no sign extension, so the result lies in 0 to 16777215;
     * bytes 01 02 03 give 0x030201.
     */
    public final int readInt24() {
        byte[] b = readByteArray(3);
        return ((b[2] & 0xFF) << 16) | ((b[1] & 0xFF) << 8) | (b[0] & 0xFF);
    }

    /**
     * b[0] is the low byte, and the cast to short sign-extends, so bytes FF FF give -1 and callers
     * that widen to int get a negative value.
     */
    public final short readShort() {
        byte[] b = new byte[2];
        source.read(b, 0, 2);
        return (short)(((b[1] & 0xFF) << 8) | (b[0] & 0xFF));
    }

    /**
     * Selector 16 reads a short and divides by 1800, any other nonzero value reads an int and
     * divides by 180000000, and the quotient is then multiplied by π; 900 as a short and 90000000
     * as an int both give π/2. Zero throws before any byte is consumed.
     */
    public final double readAngle(int radian) {
        if (radian == 0) {
            throw new InvalidPrecisionException();
        }
        double val = radian == 16 ? readShort() : readInt();
        double div = radian == 16 ? 1800.0 : 180000000.0;
        return (val / div) * Math.PI;
    }

    /**
     * Base-class disposal hook; the stream is disposed only when this reader owns it, so a shared
     * stream stays usable.
     */
    @Override
    protected final void onDispose() {
        if (ownsSource) {
            source.dispose();
        }
    }

    /**
     * Hands eight bytes to ByteConverter.readLongAlias, the same steps readRawLong takes.
     */
    public final long readLong() {
        byte[] b = new byte[8];
        source.read(b, 0, 8);
        return ByteConverter.readLongAlias(b, 0);
    }

    /**
     * The cast keeps only the low 8 bits, so values above 127 come back negative; readRecord masks
     * with 0xFF where it needs an unsigned value.
     */
    public final byte readByte() {
        return (byte) source.readByte();
    }

    /**
     * Below 1500 the value is decoded by readScaled with style as its width selector, so a style
     * of zero throws; from 1500 up an 8-byte double is read and divided by 254000, so 508000.0
     * gives 2.0.
     */
    public final double readUnitValue(int value, int style) {
        if (value < 1500) {
            return readScaled(style);
        }
        return readDouble() / 254000.0;
    }

    /**
     * A negative count makes the array allocation throw NegativeArraySizeException before the
     * stream is touched.
     */
    public final byte[] readByteArray(int count) {
        byte[] buf = new byte[count];
        source.read(buf, 0, count);
        return buf;
    }

    /**
     * The upper 16 bits become a signed whole part through the short cast, and the lower 16 bits
     * add a non-negative fraction; 0x00030000 gives 3.0 and 0xFFFF0000 gives -1.0.
     */
    public final double readFixedPoint() {
        int i = readInt();
        // Masking with long constants keeps the sign-extended int from reaching the upper 32 bits,
        // so the shift by 16 leaves only the 16 high bits.
        long high = (i & 0xFFFF0000L) & 0xFFFFFFFFL;
        short whole = (short)(int)(high >> 16);
        double frac = (double)(i & 0xFFFF) / 65535.0;
        return whole + frac;
    }

    /**
     * Converts eight bytes through ByteConverter.readDouble; readUnitValue relies on this for its
     * larger values.
     */
    public final double readDouble() {
        byte[] b = new byte[8];
        source.read(b, 0, 8);
        return ByteConverter.readDouble(b, 0);
    }

    public final long readRawLong() {
        byte[] b = new byte[8];
        source.read(b, 0, 8);
        return ByteConverter.readLongAlias(b, 0);
    }

    public final BitmapInfo readRecord(int limit) {
        int btype;
        int stride;
        // Layout for limit 500 and up: a 2-byte type code, then fields chosen by that code.
        if (limit >= 500) {
            btype = readShort();
            // With limit 1300 or more, type 1 is treated as type 25 and takes the palette branch.
            if (btype == 1 && limit >= 1300) {
                btype = 25;
            }
            stride = 0;
            if (btype == 25 || btype == 30) {
                // fallbackType ends up 25 on both paths, because btype 30 keeps the default and
                // btype 25 copies itself in, so an unmapped model always yields type 25.
                int fallbackType = 25;
                short model = 30;
                // Type 25 reads the model number from the stream and calls seek(4, 1) before the
                // index; type 30 does neither and uses model 30.
                if (btype != 30) {
                    model = readShort();
                    source.seek(4L, 1);
                    fallbackType = btype;
                }
                // index selects the palette entry; tint is a percentage applied below, or packed
                // unchanged when the model is unmapped.
                int index = readShort();
                short tint = readShort();
                // palette tables of the colour model, starting with the lowest byte of the packed colour
                byte[] table0 = null;
                byte[] table1 = null;
                byte[] table2 = null;
                byte[] table3 = null;
                // zeroBased marks models 26 to 29, whose index is used directly; mapped turns
                // false only for models the switch does not list.
                boolean zeroBased = false;
                boolean mapped = true;
                switch (model) {
                    case 3:
                        table0 = ColorPalettes.model3Byte0;
                        table1 = ColorPalettes.model3Byte1;
                        table2 = ColorPalettes.model3Byte2;
                        table3 = ColorPalettes.model3Byte3;
                        break;
                    case 17:
                        table0 = ColorPalettes.model17Byte0;
                        table1 = ColorPalettes.model17Byte1;
                        table2 = ColorPalettes.model17Byte2;
                        table3 = ColorPalettes.model17Byte3;
                        break;
                    case 18:
                        table0 = ColorPalettes.model18Byte0;
                        table1 = ColorPalettes.model18Byte1;
                        table2 = ColorPalettes.model18Byte2;
                        table3 = ColorPalettes.model18Byte3;
                        break;
                    case 8:
                        table0 = ColorPalettes.model8Byte0;
                        table1 = ColorPalettes.model8Byte1;
                        table2 = ColorPalettes.model8Byte2;
                        table3 = ColorPalettes.model8Byte3;
                        break;
                    case 9:
                        table0 = ColorPalettes.model9Byte0;
                        table1 = ColorPalettes.model9Byte1;
                        table2 = ColorPalettes.model9Byte2;
                        break;
                    case 10:
                        table0 = ColorPalettes.model10Byte0;
                        table1 = ColorPalettes.model10Byte1;
                        table2 = ColorPalettes.model10Byte2;
                        table3 = ColorPalettes.model10Byte3;
                        break;
                    case 11:
                        table0 = ColorPalettes.model11Byte0;
                        table1 = ColorPalettes.model11Byte1;
                        table2 = ColorPalettes.model11Byte2;
                        table3 = ColorPalettes.model11Byte3;
                        break;
                    case 20:
                        table0 = ColorPalettes.model20Byte0;
                        table1 = ColorPalettes.model20Byte1;
                        table2 = ColorPalettes.model20Byte2;
                        table3 = ColorPalettes.model20Byte3;
                        break;
                    case 21:
                        table0 = ColorPalettes.model21Byte0;
                        table1 = ColorPalettes.model21Byte1;
                        table2 = ColorPalettes.model21Byte2;
                        table3 = ColorPalettes.model21Byte3;
                        break;
                    case 22:
                        table0 = ColorPalettes.model22Byte0;
                        table1 = ColorPalettes.model22Byte1;
                        table2 = ColorPalettes.model22Byte2;
                        table3 = ColorPalettes.model22Byte3;
                        break;
                    case 23:
                        table0 = ColorPalettes.model23Byte0;
                        table1 = ColorPalettes.model23Byte1;
                        table2 = ColorPalettes.model23Byte2;
                        table3 = ColorPalettes.model23Byte3;
                        break;
                    case 26:
                        zeroBased = true;
                        table0 = ColorPalettes.model26Byte0;
                        table1 = ColorPalettes.model26Byte1;
                        table2 = ColorPalettes.model26Byte2;
                        table3 = ColorPalettes.model26Byte3;
                        break;
                    case 27:
                        zeroBased = true;
                        table0 = ColorPalettes.model27Byte0;
                        table1 = ColorPalettes.model27Byte1;
                        table2 = ColorPalettes.model27Byte2;
                        table3 = ColorPalettes.model27Byte3;
                        break;
                    case 28:
                        zeroBased = true;
                        table0 = ColorPalettes.model28Byte0;
                        table1 = ColorPalettes.model28Byte1;
                        table2 = ColorPalettes.model28Byte2;
                        table3 = ColorPalettes.model28Byte3;
                        break;
                    case 29:
                        zeroBased = true;
                        table0 = ColorPalettes.model29Byte0;
                        table1 = ColorPalettes.model29Byte1;
                        table2 = ColorPalettes.model29Byte2;
                        table3 = ColorPalettes.model29Byte3;
                        break;
                    case 30:
                        table0 = ColorPalettes.model30Byte0;
                        table1 = ColorPalettes.model30Byte1;
                        table2 = ColorPalettes.model30Byte2;
                        break;
                    case 31:
                        table0 = ColorPalettes.model31Byte0;
                        table1 = ColorPalettes.model31Byte1;
                        table2 = ColorPalettes.model31Byte2;
                        break;
                    case 32:
                        table0 = ColorPalettes.model32Byte0;
                        table1 = ColorPalettes.model32Byte1;
                        table2 = ColorPalettes.model32Byte2;
                        break;
                    case 35:
                        table0 = ColorPalettes.model35Byte0;
                        table1 = ColorPalettes.model35Byte1;
                        table2 = ColorPalettes.model35Byte2;
                        table3 = ColorPalettes.model35Byte3;
                        break;
                    case 36:
                        table0 = ColorPalettes.model36Byte0;
                        table1 = ColorPalettes.model36Byte1;
                        table2 = ColorPalettes.model36Byte2;
                        table3 = ColorPalettes.model36Byte3;
                        break;
                    case 37:
                        table0 = ColorPalettes.model37Byte0;
                        table1 = ColorPalettes.model37Byte1;
                        table2 = ColorPalettes.model37Byte2;
                        table3 = ColorPalettes.model37Byte3;
                        break;
                    default:
                        mapped = false;
                        break;
                }
                // These are exactly the models whose case leaves table3 null, so the bounds check
                // and the alpha read below must skip table3 for them.
                boolean threeTables = model == 9 || model == 30 || model == 31 || model == 32;
                // These defaults stay when the index is out of range or not positive: zero colour
                // bytes and an ab of 100, so the scaled branch then puts tint itself in the top
                // byte.
                byte rb = 0;
                byte gb = 0;
                byte bb = 0;
                byte ab = 100;
                // most tables are indexed from 1, models 26 to 29 from 0
                if (mapped && (zeroBased || index > 0)) {
                    int position = zeroBased ? index : index - 1;
                    // An index past the end of any table in use leaves the defaults in place
                    // instead of throwing.
                    if (position < table0.length && position < table1.length && position < table2.length
                            && (threeTables || position < table3.length)) {
                        rb = table0[position];
                        gb = table1[position];
                        bb = table2[position];
                        if (!threeTables) {
                            ab = table3[position];
                        }
                    }
                }
                // Unmapped models keep type 25 and pack index into the low bits with tint shifted
                // up by 16; index 5 with tint 100 gives 0x00640005.
                if (!mapped) {
                    btype = fallbackType;
                    stride = index | tint << 16;
                } else if (model == 9) {
                    btype = 18;
                    stride = ((bb & 0xFF) << 8 | gb & 0xFF) << 8 | rb & 0xFF;
                } else if (threeTables) {
                    // blend the palette colour towards white by the tint percentage
                    btype = 5;
                    // With tint 40 and a palette byte of 200, white is 60 * 255 = 15300 and the
                    // channel becomes (8000 + 15300) / 100 = 233; tint 100 keeps the palette byte
                    // and tint 0 gives 255.
                    int white = (100 - tint) * 255;
                    int high = ((bb & 0xFF) * tint + white) / 100;
                    int middle = ((gb & 0xFF) * tint + white) / 100;
                    int low = (tint * (rb & 0xFF) + white) / 100;
                    // table2's blended byte fills bits 16 to 23 and table0's the lowest byte,
                    // while the top byte stays zero.
                    stride = ((high & 0xFF) << 8 | middle & 0xFF) << 8 | low & 0xFF;
                } else {
                    // scale every byte of the palette colour by the tint percentage
                    btype = 2;
                    // A byte of 200 at tint 50 becomes 100.
                    int byte0 = (rb & 0xFF) * tint / 100;
                    int byte1 = (gb & 0xFF) * tint / 100;
                    int byte2 = (bb & 0xFF) * tint / 100;
                    // The fourth table's byte, also scaled by tint, fills the top 8 bits above the
                    // three colour bytes.
                    stride = (((tint * (ab & 0xFF) / 100 & 0xFF) << 8 | byte2 & 0xFF) << 8 | byte1 & 0xFF) << 8
                            | byte0 & 0xFF;
                }
            } else if (btype == 9) {
                // Type 9 reads its own model number, calls seek(4, 1), then reads an index and a
                // high word.
                short indexedModel = readShort();
                source.seek(4L, 1);
                short colorIndex = readShort();
                short colorHigh = readShort();
                // indexed is true only for the four models the switch assigns tables to, so the
                // tables are never null when dereferenced below.
                boolean indexed = indexedModel == 12 || indexedModel == 24 || indexedModel == 33 || indexedModel == 34;
                byte[] table0 = null;
                byte[] table1 = null;
                byte[] table2 = null;
                switch (indexedModel) {
                    case 12:
                        table0 = ColorPalettes.model12Byte0;
                        table1 = ColorPalettes.model12Byte1;
                        table2 = ColorPalettes.model12Byte2;
                        break;
                    case 24:
                        table0 = ColorPalettes.model24Byte0;
                        table1 = ColorPalettes.model24Byte1;
                        table2 = ColorPalettes.model24Byte2;
                        break;
                    case 33:
                        table0 = ColorPalettes.model33Byte0;
                        table1 = ColorPalettes.model33Byte1;
                        table2 = ColorPalettes.model33Byte2;
                        break;
                    case 34:
                        table0 = ColorPalettes.model34Byte0;
                        table1 = ColorPalettes.model34Byte1;
                        table2 = ColorPalettes.model34Byte2;
                        break;
                    default:
                        break;
                }
                if (indexed) {
                    // One-based lookup: an index of 0, a negative index or one past a table's
                    // length leaves stride at 0, yet the type still becomes 18.
                    if (colorIndex > 0 && colorIndex <= table0.length && colorIndex <= table1.length
                            && colorIndex <= table2.length) {
                        int position = colorIndex - 1;
                        stride = ((table2[position] & 0xFF) << 8 | table1[position] & 0xFF) << 8
                                | table0[position] & 0xFF;
                    }
                    btype = 18;
                } else {
                    // Other models keep type 9 and pack the two shorts; colorIndex is
                    // sign-extended by the OR, so a negative index sets every high bit.
                    stride = colorHigh << 16 | colorIndex;
                }
            } else {
                // Any other type code gets seek(6, 1) followed by a 4-byte value.
                source.seek(6L, 1);
                stride = readInt();
            }
        } else if (limit >= 400) {
            btype = readShort();
            short c0 = readShort();
            // Java evaluates operands left to right, so c0 lands in the lowest byte and the last
            // short read in the highest; low bytes 0x11, 0x22, 0x33 and 0x44 in read order give
            // 0x44332211.
            stride = (readShort() & 0xFF | (readShort() & 0xFF | (readShort() & 0xFF) << 8) << 8) << 8 | c0 & 0xFF;
            source.seek(6L, 1);
        } else {
            // Below limit 400 the type is one unsigned byte, 0 to 255, followed by a 4-byte value.
            btype = readByte() & 0xFF;
            stride = readInt();
        }
        // The type code is stored through setHeight and the packed value through setStride.
        BitmapInfo info = new BitmapInfo();
        info.setHeight(btype);
        info.setStride(stride);
        return info;
    }

    /**
     * Selector 16 reads a short and divides by 1000, while other nonzero values read an int and
     * divide by 254000; 2500 as a short gives 2.5, and 508000 as an int gives 2.0.
     */
    public final double readScaled(int value) {
        if (value == 0) {
            throw new InvalidPrecisionException();
        }
        double val = value == 16 ? readShort() : readInt();
        double div = value == 16 ? 1000.0 : 254000.0;
        return val / div;
    }

    /**
     * b[0] is the lowest byte and b[3] carries the sign; bytes 01 02 03 04 give 0x04030201.
     */
    public final int readInt() {
        byte[] b = new byte[4];
        source.read(b, 0, 4);
        return ((b[3] & 0xFF) << 24) | ((b[2] & 0xFF) << 16) | ((b[1] & 0xFF) << 8) | (b[0] & 0xFF);
    }

    /**
     * Passes the selector unchanged, so it follows readValue's rules exactly.
     */
    public final int readIndexed(int index) {
        return readValue(index);
    }

    /**
     * Returns the raw integer with no scaling: a sign-extended short for 16, an int for other
     * nonzero values, and an exception for zero before any read.
     */
    public final int readValue(int value) {
        if (value == 0) {
            throw new InvalidPrecisionException();
        }
        return value == 16 ? readShort() : readInt();
    }

    /**
     * Passes through the count reported by source.read, and the stream's position moves just as it
     * does for the typed reads.
     */
    public final int readInto(byte[] buf, int offset, int length) {
        return source.read(buf, offset, length);
    }

    /**
     * The returned stream stays shared with this reader, so reading from it moves the position the
     * typed reads use, and disposing the reader disposes it when ownsSource is true.
     */
    public final AsyncStream getSource() {
        return source;
    }
}
