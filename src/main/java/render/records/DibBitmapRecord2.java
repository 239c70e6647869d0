package render.records;

import app.errors.ParseError;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import pdf.file.PdfPlaceholder;

final class DibBitmapRecord2 extends BaseRecord {
    private int usage;
    private Rectangle bounds, destRect;
    private Point srcPoint;
    private int rop;
    private BmpImage bitmap;
    private AffineTransform transform;
    private Color bkColor;

    @Override
    public final void apply(RenderContext context, EmfMetafile metafile, int records_left) throws ParseError {
        BufferedImage b = (bitmap != null) ? bitmap.image : null;

        /* Normalise a destination with negative width or height */
        Rectangle dest = destRect;
        int w = dest.width;
        int h = dest.height;
        if (h < 0 || w < 0) {
            int x = dest.x;
            int y = dest.y;
            if (h < 0) {
                h = -h;
                y -= h;
            }
            if (w < 0) {
                w = -w;
                x -= w;
            }
            dest = new Rectangle(x, y, w, h);
        }
        context.drawImage(usage, b, dest, null);

        super.apply(context, metafile, records_left);
    }

    @Override
    public final void read(byte[] data, int off, int len) throws ParseError, IOException {
        int base = off - 8;
        bounds = RecordIO.readRectangle32(data, off);
        Point pt = RecordIO.readPoint32(data, off + 16);
        PdfPlaceholder size = RecordIO.readSize32(data, off + 24);
        destRect = new Rectangle(pt, size);
        usage = RecordIO.readInt32(data, off + 32);
        srcPoint = RecordIO.readPoint32(data, off + 36);
        transform = RecordIO.readTransform(data, off + 44);
        bkColor = RecordIO.readColor(data, off + 68);
        rop = RecordIO.readInt32(data, off + 72);
        int bmiOff = RecordIO.readInt32(data, off + 76);
        int bmiSize = RecordIO.readInt32(data, off + 80);
        int bitsOff = RecordIO.readInt32(data, off + 84);
        int glen = RecordIO.readInt32(data, off + 88);
        
        if (bmiOff != 0) {
            long recordEnd = Math.min((long) data.length, (long) off + len);
            if (bmiOff < 0 || bmiSize < 0 || bitsOff < 0 || glen < 0
                    || base + (long) bmiOff + bmiSize > recordEnd
                    || base + (long) bitsOff + glen > recordEnd) {
                throw new IOException("Error reading bitmap");
            }
            bitmap = new BmpImage();
            bitmap.readBmp(data, base + bmiOff, bmiSize, base + bitsOff, glen);
        }
    }

    @Override
    public final int write(byte[] data, int off) {
        RecordIO.writeRectangle32(data, off, bounds);
        RecordIO.writePoint32(data, off + 16, destRect.getLocation());
        RecordIO.writeSize32(data, off + 24, destRect.getSize());
        RecordIO.writeInt32(data, off + 32, usage);
        RecordIO.writePoint32(data, off + 36, srcPoint);
        RecordIO.writeTransform(data, off + 44, transform);
        RecordIO.writeColor(data, off + 68, bkColor);
        RecordIO.writeInt32(data, off + 72, rop);
        if (bitmap == null) {
            int emptyBmpSize = 16;  // write out empty bitmap header
            Arrays.fill(data, off + 76, off + 76 + emptyBmpSize, (byte) 0);
            off += 76 + emptyBmpSize;
        } else {
            int bmpHeaderSize = bitmap.getHeaderSize();
            int glenSize = bitmap.getPixelBytesSize();
            RecordIO.writeInt32(data, off + 76, 100);
            RecordIO.writeInt32(data, off + 80, bmpHeaderSize);
            RecordIO.writeInt32(data, off + 84, bmpHeaderSize + 100);
            RecordIO.writeInt32(data, off + 88, glenSize);
            off = bitmap.writeDataTo(data, off + 92);
        }
        return off;
    }

    @Override
    public final int getType() {
        return 76;
    }

    @Override
    protected final int getBodySize() {
        return 76 + 16 + ((bitmap == null) ? 0 : bitmap.getDibLength());
    }
}
