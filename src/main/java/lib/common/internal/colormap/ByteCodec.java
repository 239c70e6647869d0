package lib.common.internal.colormap;

import app.core.data.io.binary.record.model.Descriptor;
import app.core.data.io.binary.record.model.IntPair;
import app.core.data.io.binary.record.model.IntTriple;
import pdf.file.PdfPlaceholder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Multi-byte values are little-endian, low byte first. Offsets are not checked, so short arrays
 * throw on indexing.
 */
public class ByteCodec
{
    /**
     * Rounds up to a multiple of 4: 5 gives 8, and 8 and 0 stay as they are. Values within 3 of
     * Integer.MAX_VALUE overflow to negative.
     */
    public static int alignTo4(int i)
    {
        int rem = i & 0x3;
        return rem == 0 ? i : i + 4 - rem;
    }

    /**
     * Rounds up to even: 5 gives 6, and 4 stays 4.
     */
    public static int alignEven(int i)
    {
        return i + (i & 0x1);
    }

    // Rectangle = { int left, top, right, bottom }
    public static Rectangle readRectangle(byte[] data, int offset)
    {
        int x = readInt(data, offset);
        offset += 4;
        int y = readInt(data, offset);
        offset += 4;
        int w = readInt(data, offset);
        offset += 4;
        int h = readInt(data, offset);
        // Stored as right and bottom edges. Left 10 and right 30 give width 20, and right below
        // left gives a negative width.
        return new Rectangle(x, y, w - x, h - y);
    }

    public static Rectangle readRectangleShort(byte[] data, int offset)
    {
        short x = readShort(data, offset);
        offset += 2;
        short y = readShort(data, offset);
        offset += 2;
        short w = readShort(data, offset);
        offset += 2;
        short h = readShort(data, offset);
        return new Rectangle(x, y, w - x, h - y);
    }

    // writes bottom, right, top, left as shorts
    public static void writeRectangleReversed(byte[] data, int offset, Rectangle r)
    {
        // Values outside the short range are truncated to their low 16 bits.
        writeShort(data, offset, (short) (r.y + r.height));
        offset += 2;
        writeShort(data, offset, (short) (r.x + r.width));
        offset += 2;
        writeShort(data, offset, (short) r.y);
        offset += 2;
        writeShort(data, offset, (short) r.x);
    }

    public static void writeRectangle(byte[] data, int offset, Rectangle r)
    {
        writeInt(data, offset, r.x); // X1 = x
        offset += 4;
        writeInt(data, offset, r.y); // Y1 = y
        offset += 4;
        writeInt(data, offset, r.x + r.width); // X2 = x + w
        offset += 4;
        writeInt(data, offset, r.y + r.height); // Y2 = y + h
    }
     
    public static void writeRectangleShort(byte[] data,
        int offset,
        Rectangle r)
    {
        // The short cast keeps only the low 16 bits of each coordinate.
        writeShort(data, offset, (short) r.x); // X1 = x
        offset += 2;
        writeShort(data, offset, (short) r.y); // Y1 = y
        offset += 2;
        writeShort(data, offset, (short) (r.x + r.width)); // X2 = x + w
        offset += 2;
        writeShort(data, offset, (short) (r.y + r.height)); // Y2 = y + h
    }

    // IntPair = { int, int }
    public static IntPair readRange(byte[] data, int offset)
    {
        // Reads 8 bytes, start before end.
        int start = readInt(data, offset);
        offset += 4;
        int end = readInt(data, offset);
        return new IntPair(start, end);
    }

    public static void writeIntPair(byte[] data, int offset, IntPair g)
    {
        writeInt(data, offset, g.getLow());
        offset += 4;
        writeInt(data, offset, g.getHigh());
    }

    // IntTriple = { int, int, int }
    public static IntTriple readTriple(byte[] data, int offset)
    {
        int start = readInt(data, offset);
        offset += 4;
        int end = readInt(data, offset);
        offset += 4;
        int groupID = readInt(data, offset);
        return new IntTriple(start, end, groupID);
    }

    public static void writeTriple(byte[] data, int offset, IntTriple g)
    {
        writeInt(data, offset, g.getFirst());
        offset += 4;
        writeInt(data, offset, g.getSecond());
        offset += 4;
        writeInt(data, offset, g.getThird());
    }

    // Descriptor = { int, int, short, short, short, short }
    public static Descriptor readStyle(byte[] data, int offset)
    {
        // The record is 16 bytes: two 4-byte ints, then four 2-byte shorts.
        int level1 = readInt(data, offset);
        offset += 4;
        int level2 = readInt(data, offset);
        offset += 4;
        short start = readShort(data, offset);
        offset += 2;
        short style = readShort(data, offset);
        offset += 2;
        short level3 = readShort(data, offset);
        offset += 2;
        short level4 = readShort(data, offset);
        return new Descriptor(
            level1,
            level2,
            start,
            style,
            level3, 
            level4
        );
    }

    public static void writeStyle(byte[] data, int offset, Descriptor info)
    {
        // Writes the same 16-byte layout that readStyle reads, in the same field order.
        writeInt(data, offset, info.getStart());
        offset += 4;
        writeInt(data, offset, info.getEnd());
        offset += 4;
        writeShort(data, offset, info.getKind());
        offset += 2;
        writeShort(data, offset, info.getWeight());
        offset += 2;
        writeShort(data, offset, info.getDepth());
        offset += 2;
        writeShort(data, offset, info.getExtent());
    }

    // size = { int width, height }
    public static PdfPlaceholder readDimension(byte[] data,
                                               int offset)
    {
        int width = readInt(data, offset);
        offset += 4;
        int height = readInt(data, offset);
        return new PdfPlaceholder(width, height);
    }

    public static void writeDimension(byte[] data,
        int offset,
        Dimension dimension)
    {
        writeInt(data, offset, dimension.width);
        offset += 4;
        writeInt(data, offset, dimension.height);
    }

    public static void writeDimensionShort(byte[] data,
        int offset,
        Dimension dimension)
    {
        // Height is written before width, unlike writeDimension.
        writeShort(data, offset, (short) dimension.height);
        offset += 2;
        writeShort(data, offset, (short) dimension.width);
    }

    // Point = { short x, y }
    public static Point readPointShort(byte[] data, int offset)
    {
        // Each coordinate is sign-extended, so bytes FF FF give -1.
        int x = readShort(data, offset);
        offset += 2;
        int y = readShort(data, offset);
        return new Point(x, y);
    }

    public static void writePoint(byte[] data, int offset, Point g)
    {
        writeShort(data, offset, (short) g.x);
        offset += 2;
        writeShort(data, offset, (short) g.y);
    }

    // writes y before x
    public static void writePointSwapped(byte[] data, int offset, Point g)
    {
        writeShort(data, offset, (short) g.y);
        offset += 2;
        writeShort(data, offset, (short) g.x);
    }

    // Point = { int x, y }
    public static Point readPoint(byte[] data, int offset)
    {
        int x = readInt(data, offset);
        offset += 4;
        int y = readInt(data, offset);
        return new Point(x, y);
    }

    public static void writeIntPoint(byte[] data, int offset, Point g)
    {
        writeInt(data, offset, g.x);
        offset += 4;
        writeInt(data, offset, g.y);
    }

    public static AffineTransform readAffineTransform(byte[] data,
        int offset)
    {
        // The six little-endian floats take 24 bytes, starting at offset. Fewer than 24 bytes from
        // offset to the end of the array makes wrap throw.
        ByteBuffer buffer =
            ByteBuffer.wrap(
                data,
                offset,
                24
            ).order(ByteOrder.LITTLE_ENDIAN);

        // The read order matches the AffineTransform(m00, m10, m01, m11, m02, m12) constructor.
        float m00 = buffer.getFloat();
        float m10 = buffer.getFloat();
        float m01 = buffer.getFloat();
        float m11 = buffer.getFloat();
        float m02 = buffer.getFloat();
        float m12 = buffer.getFloat();
        return new AffineTransform(
			m00,
			m10,
			m01,
			m11,
			m02,
			m12
	    );
    }

    public static void writeChar(byte[] data, int offset, char g)
    {
        // Keeps all 16 bits of the char, so readChar returns the same value.
        writeShort(data, offset, (short) g);
    }

    public static char readChar(byte[] data, int offset)
    {
        return (char) readShort(data, offset);
    }

    public static void writeShort(byte[] data, int offset, short g)
    {
        // Low byte first: 0x1234 is stored as 0x34, then 0x12.
        data[offset++] = (byte) (g);
        data[offset] = (byte) (g >>> 8);
    }

    public static short readShort(byte[] data, int offset)
    {
        // Bytes are read unsigned so the shift cannot sign-extend, and the short cast restores the
        // sign. Bytes FF FF give -1.
        int b1 = readUnsignedByte(data, offset++);
        int b2 = readUnsignedByte(data, offset);
        return (short) (b1 | (b2 << 8));
    }

    public static int readUnsignedShort(byte[] data, int offset)
    {
        // The same bytes FF FF give 65535 here.
        int b1 = readUnsignedByte(data, offset++);
        int b2 = readUnsignedByte(data, offset);
        return b1 | (b2 << 8);
    }

    public static int readInt(byte[] data, int offset)
    {
        int b1 = readUnsignedByte(data, offset);
        offset += 1;
        int b2 = readUnsignedByte(data, offset);
        offset += 1;
        int b3 = readUnsignedByte(data, offset);
        offset += 1;
        int b4 = readUnsignedByte(data, offset);
        // b4 << 24 sets the sign bit, so bytes 00 00 00 80 give Integer.MIN_VALUE.
        return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
    }

    // unsigned 32-bit little-endian value
    public static long readLong(byte[] data, int offset)
    {
        long b1 = readUnsignedByte(data, offset);
        offset += 1;
        long b2 = readUnsignedByte(data, offset);
        offset += 1;
        long b3 = readUnsignedByte(data, offset);
        offset += 1;
        long b4 = readUnsignedByte(data, offset);
        // Shifting in long keeps the top bit out of the sign, so bytes 00 00 00 80 give
        // 2147483648.
        return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
    }

    public static void writeInt(byte[] data, int offset, int g)
    {
        data[offset++] = (byte) (g);
        data[offset++] = (byte) (g >>> 8);
        data[offset++] = (byte) (g >>> 16);
        data[offset] = (byte) (g >>> 24);
    }

    public static void writeAffineTransform(
        byte[] data, 
        int offset,
        AffineTransform t
    )
    {
        ByteBuffer buffer =
            ByteBuffer.wrap(data, offset, 24).order(ByteOrder.LITTLE_ENDIAN);

        // Doubles are narrowed to float, so precision beyond float is lost. The order matches
        // readAffineTransform.
        buffer.putFloat((float) t.getScaleX());
        buffer.putFloat((float) t.getShearY());
        buffer.putFloat((float) t.getShearX());
        buffer.putFloat((float) t.getScaleY());
        buffer.putFloat((float) t.getTranslateX());
        buffer.putFloat((float) t.getTranslateY());
    }

    public static int readUnsignedByte(byte[] array, int offset)
    {
        int swtch = array[offset];
        // Maps signed bytes to 0..255, so -1 gives 255.
        return (swtch < 0 ? (swtch + 256) : swtch);
    }

    public static Color readColor(byte[] data, int offset)
    {
        // 3 bytes
        int r = readUnsignedByte(data, offset++);
        int g = readUnsignedByte(data, offset++);
        int b = readUnsignedByte(data, offset);
        // Alpha is always 255. The fourth byte written by writeColor is not read.
        return new Color(r, g, b, 0xFF);
    }

    public static void writeColor(byte[] data, int offset, Color color)
    {
        // 4 bytes
        data[offset++] = (byte) (color.getRed() & 0xFF);
        data[offset++] = (byte) (color.getGreen() & 0xFF);
        data[offset++] = (byte) (color.getBlue() & 0xFF);
        // Padding byte. Alpha is not stored.
        data[offset] = 0;
    }

    // size = { int width, height }, as readDimension reads it
    public static Dimension readSize(byte[] data, int offset)
    {
        int width = readInt(data, offset);
        offset += 4;
        int height = readInt(data, offset);
        return new Dimension(width, height);
    }

    public static void writeSize(byte[] data, int offset, Dimension size)
    {
        writeInt(data, offset, size.width);
        offset += 4;
        writeInt(data, offset, size.height);
    }

    public static void writePair(byte[] data, int offset, IntPair g)
    {
        writeIntPair(data, offset, g);
    }

    public static void writePointShort(byte[] data, int offset, Point g)
    {
        writePoint(data, offset, g);
    }

    public static AffineTransform readTransform(byte[] data, int offset)
    {
        return readAffineTransform(data, offset);
    }

    public static void writeTransform(byte[] data, int offset, AffineTransform t)
    {
        writeAffineTransform(data, offset, t);
    }
}
