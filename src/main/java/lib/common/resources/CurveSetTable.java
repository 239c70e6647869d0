/*
 * Keeps one list of points per curve slot, with the slot count fixed at construction, and turns
 * them into byte layouts and 256-entry lookup tables. A slot is active when its list is non-empty,
 * and countActive, getBody and getHeader include only active slots. getBody writes a "Crv " tagged
 * block in which each active slot has a record with its index and points. getHeader writes a
 * version, the mask from getMask and each active slot's points, and setData reads that header
 * layout back by testing mask bits. getTables mirrors each curve and builds a table by
 * straight-line interpolation for two points or by a spline for more.
 */
package lib.common.resources;

import app.mapping.GenericList;
import lib.common.geometry.Point2;
import app.buffer.view.ByteCodec;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Maths;
import app.spline.Spline;
import encoding.charset.CodePage;

public final class CurveSetTable extends Codec {
    /**
     * The position of each inner list is the slot index and also its bit position in the mask.
     */
    private GenericList<GenericList<Point2>> curves;

    public CurveSetTable(int i) {
        super(i);
        this.curves = new GenericList<>();
        for (int i2 = 0; i2 < i; i2++) {
            this.curves.addItem(new GenericList<>());
        }
    }

    private int countActive() {
        int size = this.curves.size();
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            if (getBit(i2)) {
                i++;
            }
        }
        return i;
    }

    // Each point is written as y, then x.
    private static byte[] pointsToBytes(GenericList<Point2> genericList) {
        int size = genericList.size();
        // Four bytes per point, for example point (10,20) at index 1 puts 20 in bytes 4-5 and 10
        // in bytes 6-7, both truncated to short.
        byte[] bArr2 = new byte[size << 2];
        for (int i = 0; i < size; i++) {
            byte[] shortToBytes = ByteCodec.shortToBytes((short) genericList.getItem(i).getX());
            byte[] shortToBytes2 = ByteCodec.shortToBytes((short) genericList.getItem(i).getY());
            int i2 = i << 2;
            System.arraycopy(shortToBytes2, 0, bArr2, i2, 2);
            System.arraycopy(shortToBytes, 0, bArr2, i2 + 2, 2);
        }
        return bArr2;
    }

    @Override // lib.common.resources.Codec
    public final byte[] getBody() {
        byte[] encodeString = CodePage.getEncoding("Latin1").encodeString("Crv ");
        // Latin1 encodes "Crv " as 4 bytes, so records start at offset 10, after the tag, the
        // version short and the count int.
        int length = encodeString.length + 2 + 4;
        // Each active slot adds a 4-byte index and count and then 4 bytes per point, so two active
        // slots with 3 and 2 points need 10+8+20=38 bytes.
        int total = (countActive() << 2) + 10;
        int size = this.curves.size();
        for (int i = 0; i < size; i++) {
            if (getBit(i)) {
                total += this.curves.getItem(i).size() << 2;
            }
        }
        byte[] bArr = new byte[total];
        System.arraycopy(encodeString, 0, bArr, 0, encodeString.length);
        // Version 4 goes right after the tag at offset 4, and the active count follows at offset
        // 6.
        byte[] shortToBytes = ByteCodec.shortToBytes((short) 4);
        System.arraycopy(shortToBytes, 0, bArr, encodeString.length, shortToBytes.length);
        byte[] intToBytes = ByteCodec.intToBytes(countActive());
        System.arraycopy(intToBytes, 0, bArr, encodeString.length + shortToBytes.length, intToBytes.length);
        int size2 = this.curves.size();
        int i2 = 0;
        for (int i3 = 0; i3 < size2; i3++, i3 = (short) i3) {
            if (getBit(i3)) {
                GenericList<Point2> genericList = this.curves.getItem(i3);
                short size3 = (short) genericList.size();
                // Record size is a 2-byte slot index, a 2-byte point count and 4 bytes per point.
                int i4 = (size3 << 2) + 4;
                byte[] bArr2 = new byte[i4];
                byte[] shortToBytes2 = ByteCodec.shortToBytes((short) i3);
                System.arraycopy(shortToBytes2, 0, bArr2, 0, shortToBytes2.length);
                byte[] shortToBytes3 = ByteCodec.shortToBytes(size3);
                System.arraycopy(shortToBytes3, 0, bArr2, 2, shortToBytes3.length);
                byte[] pointBytes = pointsToBytes(genericList);
                System.arraycopy(pointBytes, 0, bArr2, 4, pointBytes.length);
                // Records are packed back to back after the prefix, and i2 tracks the bytes used
                // so far.
                System.arraycopy(bArr2, 0, bArr, length + i2, i4);
                i2 += i4;
            }
        }
        return bArr;
    }

    @Override // lib.common.resources.Codec
    public final void setData(byte[] bArr) {
        // Expects the getHeader layout: a 2-byte version, the mask int at offset 2, and then slot
        // data from offset 6.
        int readInt = ByteCodec.readInt(bArr, 2);
        int count = getCount();
        int i = 6;
        for (int i2 = 0; i2 < count; i2++) {
            if (Codec.testBit(readInt, i2)) {
                short readShort = ByteCodec.readShort(bArr, i);
                // The first short of each point becomes Point2's second argument, matching the
                // y-then-x order pointsToBytes writes, and points are appended to whatever the
                // slot already holds.
                for (int i3 = 0; i3 < readShort; i3++) {
                    int i4 = i + 2 + (i3 << 2);
                    short readShort2 = ByteCodec.readShort(bArr, i4);
                    this.curves.getItem(i2).addItem(new Point2(ByteCodec.readShort(bArr, i4 + 2), readShort2));
                }
                // Skips the count short and 4 bytes per point, while slots whose bit is clear take
                // no bytes.
                i += (readShort << 2) + 2;
            }
        }
    }

    @Override // lib.common.resources.Codec
    public final byte[] getHeader() {
        int size = this.curves.size();
        // For example one active slot with 3 points needs 6+2+12=20 bytes.
        int i = 6;
        for (int i2 = 0; i2 < size; i2++) {
            if (getBit(i2)) {
                i += (this.curves.getItem(i2).size() << 2) + 2;
            }
        }
        byte[] bArr = new byte[i];
        // Version 1 at offset 0 and the mask int at offset 2 come before the per-slot data.
        byte[] shortToBytes = ByteCodec.shortToBytes((short) 1);
        System.arraycopy(shortToBytes, 0, bArr, 0, shortToBytes.length);
        byte[] intToBytes = ByteCodec.intToBytes(getMask());
        System.arraycopy(intToBytes, 0, bArr, 2, intToBytes.length);
        int size2 = this.curves.size();
        int i3 = 0;
        for (int i4 = 0; i4 < size2; i4++) {
            if (getBit(i4)) {
                GenericList<Point2> genericList = this.curves.getItem(i4);
                short size3 = (short) genericList.size();
                byte[] shortToBytes2 = ByteCodec.shortToBytes(size3);
                int length = shortToBytes2.length + (size3 << 2);
                byte[] bArr2 = new byte[length];
                System.arraycopy(shortToBytes2, 0, bArr2, 0, shortToBytes2.length);
                byte[] pointBytes = pointsToBytes(genericList);
                System.arraycopy(pointBytes, 0, bArr2, 2, pointBytes.length);
                System.arraycopy(bArr2, 0, bArr, i3 + 6, length);
                i3 += length;
            }
        }
        return bArr;
    }

    @Override // lib.common.resources.Codec
    protected final boolean getBit(int i) {
        // Only an empty list makes a slot inactive.
        return this.curves.getItem(i).size() > 0;
    }

    @Override // lib.common.resources.Codec
    public final byte[][] getTables() {
        // Slots with fewer than two points keep the entry createTables provides.
        byte[][] createTables = Codec.createTables(getCount());
        Spline spline = new Spline();
        for (int i = 0; i < getCount(); i++) {
            int size = this.curves.getItem(i).size();
            Point2[] pointArr = this.curves.getItem(i).toArray(new Point2[0]);
            // Mirror the points in reverse order before building the lookup table.
            Point2[] pointArr2 = new Point2[pointArr.length];
            for (int length = pointArr.length - 1; length >= 0; length--) {
                // For example (0,0),(128,200),(255,255) become (0,0),(127,55),(255,255).
                pointArr2[pointArr.length - (length + 1)] = new Point2(255 - pointArr[length].getX(), 255 - pointArr[length].getY());
            }
            if (size >= 2) {
                byte[] bArr = new byte[256];
                if (size == 2) {
                    for (int i2 = 0; i2 < 256; i2++) {
                        Point2 copy = pointArr2[0].copy();
                        Point2 copy2 = pointArr2[1].copy();
                        // Integer interpolation y0+(y1-y0)*(x-x0)/(x1-x0), clamped to at least 0
                        // and at most the second point's y, so (0,0),(255,255) maps 100 to 100.
                        bArr[i2] = (byte) Maths.maxInt(0, Maths.minInt(copy2.getY(), copy.getY() + (((copy2.getY() - copy.getY()) * (i2 - copy.getX())) / (copy2.getX() - copy.getX()))));
                    }
                    createTables[i] = bArr;
                } else {
                    spline.build(pointArr2);
                    for (int i3 = 0; i3 < 256; i3++) {
                        // Spline values are clamped to 0..255 before each is converted to a byte.
                        bArr[i3] = Converter.toByteFromDouble(Maths.maxDouble(0.0d, Maths.minDouble(255.0d, spline.interpolate(i3))));
                    }
                    createTables[i] = bArr;
                }
            }
        }
        return createTables;
    }

    @Override // lib.common.resources.Codec
    protected final int getBitCount() {
        return this.curves.size();
    }
}
