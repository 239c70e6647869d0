/*
 * Message carrying a raster operation, a colour-usage short, destination and source rectangles and
 * a bitmap. fillBuffer writes a fixed 22-byte header followed by the bitmap data, readFrom parses
 * the same layout back, and playOn draws the source region of the bitmap into the destination
 * region before the base class's own handling. dataLength must match what fillBuffer writes. Build
 * with the three-argument constructor or call readFrom first, since the other methods read bitmap
 * and both rectangles.
 */
package app.proto.message;

import app.codec.field.BaseField;
import app.imaging.bmp.BmpImage;
import app.image.metafile.Metafile;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

import java.awt.Rectangle;
import java.io.IOException;

public final class RectPairMessage
    extends BaseField {
    private int rasterOp;
    private short colorUsage;
    private Rectangle dest;
    private Rectangle src;
    private BmpImage bitmap;

    /**
     * All fields stay null or zero until readFrom fills them.
     */
    public RectPairMessage() {
    }

    public RectPairMessage(BmpImage target, Rectangle dest, Rectangle src) {
        // SRCCOPY raster operation
        rasterOp = 13369376;
        // colorUsage is left at 0 with this constructor.
        bitmap = target;
        this.dest = dest;
        this.src = src;
    }

    @Override
    public final int getType() {
        return 3907;
    }

    @Override
    public final int dataLength() {
        // 22 is 4 bytes of rasterOp, 2 of colorUsage and 4 shorts for each of the two rectangles,
        // so a 40-byte bitmap gives 62.
        return 22 + bitmap.getDataLength();
    }

    @Override
    public final int fillBuffer(byte[] buffer, int offset) {
        ByteCodec.writeInt(buffer, offset, rasterOp);
        offset += 4;
        ByteCodec.writeShort(buffer, offset, colorUsage);
        offset += 2;
        // Each rectangle goes out as height, width, y, x; the cast keeps only the low 16 bits, so
        // values outside -32768..32767 wrap.
        ByteCodec.writeShort(buffer, offset, (short) dest.height);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, (short) dest.width);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, (short) dest.y);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, (short) dest.x);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, (short) src.height);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, (short) src.width);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, (short) src.y);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, (short) src.x);
        offset += 2;
        // The value copyDataTo returns becomes the method's result, marking where the caller's
        // next write goes.
        offset = bitmap.copyDataTo(buffer, offset);
        return offset;
    }

    @Override
    public final void readFrom(byte[] buffer, int offset, int totalLen) throws ChainedException, IOException {
        rasterOp = ByteCodec.readInt(buffer, offset);
        offset += 4;
        colorUsage = ByteCodec.readShort(buffer, offset);
        offset += 2;
        // Reads the height, width, y, x order that fillBuffer writes: offset+6 is x, +4 is y, +2
        // is width and +0 is height.
        dest = new Rectangle(ByteCodec.readShort(buffer, offset + 6),
                             ByteCodec.readShort(buffer, offset + 4),
                             ByteCodec.readShort(buffer, offset + 2),
                             ByteCodec.readShort(buffer, offset));
        offset += 8;
        src = new Rectangle(ByteCodec.readShort(buffer, offset + 6),
                            ByteCodec.readShort(buffer, offset + 4),
                            ByteCodec.readShort(buffer, offset + 2),
                            ByteCodec.readShort(buffer, offset));
        offset += 8;
        bitmap = new BmpImage();
        // totalLen minus the 22 header bytes just read gives the length left for the bitmap.
        bitmap.readDibHeader(buffer, offset, totalLen - 22, false);
    }

    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile mf, int flags) throws ChainedException {
        renderer.drawImageRegion(rasterOp, bitmap.getImage(), src, dest);
        super.playOn(renderer, mf, flags);
    }
}
