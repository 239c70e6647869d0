/*
 * Reads and writes one binary drawing record whose 120-byte fixed body carries bounds, a frame,
 * flags, an origin and anchor point, a transform, a fill color, a stretch mode, a raster-op value
 * and header and pixel descriptors for two bitmap parts. The bitmap bytes follow right after that
 * body. `read` parses the fields in order and then loads each bitmap from offsets counted from the
 * record start. `write` emits the same layout, works out those offsets itself, and appends the
 * bitmap bytes.
 */
package render.records;

import app.errors.ParseError;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import pdf.file.PdfPlaceholder;

final class ImageRecord2 extends BaseRecord {
    private Rectangle bounds;
    private Rectangle frame;
    private int flags;
    private Point origin;
    private Point anchor;
    private AffineTransform transform;
    private Color fillColor;
    private BmpImage leftPart;
    private BmpImage rightPart;
    private int stretchMode;
    private int rop;

    @Override
    protected final int getBodySize() {
        // The body size is the 120 bytes of fixed fields plus each bitmap's DIB length, and a
        // missing part adds 0.
        return (leftPart != null ? leftPart.getDibLength() : 0) + 120 + (rightPart != null ? rightPart.getDibLength() : 0);
    }

    @Override
    public final int getType() {
        return 78;
    }

    @Override
    public final void read(byte[] data, int offset, int length) throws ParseError, IOException {
        // The stored bitmap offsets count from the record start, which lies 8 bytes before the
        // body at `offset`, so each offset is added to this value.
        int recordStart = offset - 8;
        this.bounds = RecordIO.readRectangle32(data, offset);
        int position = offset + 16;
        Point frameLocation = RecordIO.readPoint32(data, position);
        position += 8;
        PdfPlaceholder frameSize = RecordIO.readSize32(data, position);
        position += 8;
        // The frame is stored as a location followed by a size, and `write` splits it back out in
        // the same order.
        this.frame = new Rectangle(frameLocation, frameSize);
        this.flags = RecordIO.readInt32(data, position);
        position += 4;
        this.origin = RecordIO.readPoint32(data, position);
        position += 8;
        this.transform = RecordIO.readTransform(data, position);
        position = position + 24;
        this.fillColor = RecordIO.readColor(data, position);
        position += 4;
        this.stretchMode = RecordIO.readInt32(data, position);
        position += 4;
        // These four values locate the left bitmap's header and pixel bytes, and the right bitmap
        // has a matching group after `anchor` and `rop`.
        int leftHeaderOffset = RecordIO.readInt32(data, position);
        position += 4;
        int leftHeaderSize = RecordIO.readInt32(data, position);
        position += 4;
        int leftBitsOffset = RecordIO.readInt32(data, position);
        position += 4;
        int leftBitsSize = RecordIO.readInt32(data, position);
        position += 4;
        this.anchor = RecordIO.readPoint32(data, position);
        position += 8;
        this.rop = RecordIO.readInt32(data, position);
        position += 4;
        int rightHeaderOffset = RecordIO.readInt32(data, position);
        position += 4;
        int rightHeaderSize = RecordIO.readInt32(data, position);
        position += 4;
        int rightBitsOffset = RecordIO.readInt32(data, position);
        position += 4;
        int rightBitsSize = RecordIO.readInt32(data, position);
        // Both bitmaps are built only after every fixed field is parsed, and each is read from its
        // own offsets, not from the current `position`.
        this.leftPart = new BmpImage();
        this.leftPart.readBmp(data, recordStart + leftHeaderOffset, leftHeaderSize, recordStart + leftBitsOffset, leftBitsSize);
        this.rightPart = new BmpImage();
        this.rightPart.readBmp(data, recordStart + rightHeaderOffset, rightHeaderSize, recordStart + rightBitsOffset, rightBitsSize);
    }

    @Override
    public final int write(byte[] data, int offset) {
        RecordIO.writeRectangle32(data, offset, this.bounds);
        int position = offset + 16;
        RecordIO.writePoint32(data, position, this.frame.getLocation());
        position += 8;
        RecordIO.writeSize32(data, position, this.frame.getSize());
        position += 8;
        RecordIO.writeInt32(data, position, this.flags);
        position += 4;
        RecordIO.writePoint32(data, position, this.origin);
        position += 8;
        RecordIO.writeTransform(data, position, this.transform);
        position += 24;
        RecordIO.writeColor(data, position, this.fillColor);
        position += 4;
        RecordIO.writeInt32(data, position, this.stretchMode);
        position += 4;
        // A part that is absent keeps all four of its descriptors at 0 in the output.
        int leftHeaderOffset = 0;
        int leftHeaderSize = 0;
        int leftBitsOffset = 0;
        int leftBitsSize = 0;
        int rightHeaderOffset = 0;
        int rightHeaderSize = 0;
        int rightBitsOffset = 0;
        int rightBitsSize = 0;
        if (this.leftPart != null) {
            leftHeaderSize = this.leftPart.getHeaderSize();
            // The value 128 is the 8-byte header plus the 120 fixed bytes. For example, with a
            // 40-byte header and 100 pixel bytes, the header starts at 128 and the bits start at
            // 168.
            leftBitsOffset = leftHeaderSize + 128;
            leftBitsSize = this.leftPart.getPixelBytesSize();
            leftHeaderOffset = 128;
        }

        if (this.rightPart != null) {
            // The right bitmap starts after the left bits, so the example above places it at 268.
            // Without a left part the left sizes stay 0, and it starts at 128.
            rightHeaderOffset = leftHeaderSize + 128 + leftBitsSize;
            rightHeaderSize = this.rightPart.getHeaderSize();
            rightBitsOffset = rightHeaderOffset + rightHeaderSize;
            rightBitsSize = this.rightPart.getPixelBytesSize();
        }

        RecordIO.writeInt32(data, position, leftHeaderOffset);
        position += 4;
        RecordIO.writeInt32(data, position, leftHeaderSize);
        position += 4;
        RecordIO.writeInt32(data, position, leftBitsOffset);
        position += 4;
        RecordIO.writeInt32(data, position, leftBitsSize);
        position += 4;
        RecordIO.writePoint32(data, position, this.anchor);
        position += 8;
        RecordIO.writeInt32(data, position, this.rop);
        position += 4;
        RecordIO.writeInt32(data, position, rightHeaderOffset);
        position += 4;
        RecordIO.writeInt32(data, position, rightHeaderSize);
        position += 4;
        RecordIO.writeInt32(data, position, rightBitsOffset);
        position += 4;
        RecordIO.writeInt32(data, position, rightBitsSize);
        position += 4;
        // The bitmap bytes are written in the same order the offsets assume, left then right,
        // straight after the fixed fields.
        if (this.leftPart != null) {
            position = this.leftPart.writeDataTo(data, position);
        }

        if (this.rightPart != null) {
            position = this.rightPart.writeDataTo(data, position);
        }

        // Returns the position just past the last byte written.
        return position;
    }
}
