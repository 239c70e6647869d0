/*
 * Reads, writes and applies a record that defines a pattern brush from a device-independent
 * bitmap. read parses an object index, an extent and two offset/length pairs, then loads the
 * header and pixel bytes into a BmpImage. write lays these fields out in the same order. apply
 * wraps the bitmap in a TexturedBrush and stores it in the render context's object slot.
 */
package render.records;

import app.errors.ParseError;
import java.io.IOException;
import java.util.Arrays;

abstract class PatternBrushRecord extends AbstractRecord {
    
    BmpImage bitmap;
    
    int objectIndex;
    
    int extent;
    
    @Override
    public final void apply(RenderContext context, EmfMetafile mf, int i) throws ParseError {
        TexturedBrush ttb = new TexturedBrush(this.bitmap.image);
        context.setObject(this.objectIndex, ttb);
        super.apply(context, mf, i);
    }

    @Override
    protected final int getBodySize() {
        // The fixed part is six 32-bit fields (index, extent and two offset/length pairs), so 24
        // bytes come before the DIB data.
        return this.bitmap.getDibLength() + 24;
    }
    
    @Override
    public final void read(byte[] buf, int pos, int length) throws ParseError, 
            IOException {
        // Stored offsets count from 8 bytes before pos, so adding ofs turns them into positions in
        // buf.
        int ofs = pos - 8;
        this.objectIndex = BinaryUtil.readInt32(buf, pos);
        pos += 4;
        this.extent = BinaryUtil.readInt32(buf, pos);
        pos += 4;
        
        int bmiOfs = BinaryUtil.readInt32(buf, pos);
        pos += 4;
        int bmiLen = BinaryUtil.readInt32(buf, pos);
        pos += 4;
        int bmpOfs = BinaryUtil.readInt32(buf, pos);
        pos += 4;
        int bmpLen = BinaryUtil.readInt32(buf, pos);
        
        this.bitmap = new BmpImage();
        this.bitmap.readBmp(buf, bmiOfs + ofs, bmiLen, bmpOfs + ofs, bmpLen);
    }
    
    @Override
    public final int write(byte[] buf, int pos) {
        BinaryUtil.writeInt32(buf, pos, this.objectIndex);
        pos += 4;
        BinaryUtil.writeInt32(buf, pos, this.extent);
        pos += 4;
        
        BmpImage b = this.bitmap;
        if (b == null) {
            // With no bitmap, both offset/length pairs become 16 zero bytes and no DIB data
            // follows.
            pos += 16;
            Arrays.fill(buf, pos - 16, pos, (byte) 0);
        }
        else {
            int bmiSize = b.getHeaderSize();
            int bmpSize = b.getPixelBytesSize();
            // 32 is the 8 bytes before pos plus the 24-byte fixed part, the same origin read uses.
            // The pixels follow the header, hence bmiSize + 32.
            BinaryUtil.writeInt32(buf, pos, 32);
            pos += 4;
            BinaryUtil.writeInt32(buf, pos, bmiSize);
            pos += 4;
            BinaryUtil.writeInt32(buf, pos, bmiSize + 32);
            pos += 4;
            BinaryUtil.writeInt32(buf, pos, bmpSize);
            pos += 4;
            pos = b.writeDataTo(buf, pos);
        }
        return pos;
    }

    @Override
    public final void remap(int[] objTab) {
        this.objectIndex = BaseRecord.lookupIndex(objTab, this.objectIndex);
    }
}
