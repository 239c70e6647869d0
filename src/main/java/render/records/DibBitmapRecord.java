/*
 * Represents a record that carries a bitmap-based style. read parses a table slot index, offsets
 * and sizes of an embedded bitmap header and its bits, a bit count, a color-usage value, a
 * BrushStyle and a counted palette, then loads the bitmap from offsets measured from the record
 * start. apply builds a PenStyle from these fields and stores it in the render context at that
 * slot. write emits the same layout with recomputed offsets, getBodySize predicts its length, and
 * remap renumbers the slot.
 */
package render.records;

import app.errors.ParseError;
import java.io.IOException;

final class DibBitmapRecord extends AbstractRecord {

    private int colorUsage;
    /**
     * Object-table slot filled by apply and renumbered by remap.
     */
    private int bitmapOffset;
    private int bitCount;
    private int[] palette;
    private BrushStyle colorTable;
    private BmpImage pixelData;

    @Override
    public final void apply(RenderContext renderContext,
                      EmfMetafile image, int recordIndex)
            throws ParseError {
        PenStyle penStyle = new PenStyle(bitCount, colorUsage, colorTable, palette, pixelData);
        // The style is stored before the superclass apply runs.
        renderContext.setObject(bitmapOffset, penStyle);
        super.apply(renderContext, image, recordIndex);
    }

    @Override
    public final int getType() {
        return 95;
    }

    @Override
    protected final int getBodySize() {
        int palCount = palette != null ? palette.length : 0;
        int colorTableSize = colorTable != null ? BrushStyle.getFillSize() : 0;
        // The 32 bytes are seven 4-byte fields plus the palette count; with a color table and four
        // palette entries this gives fill size + 32 + 16.
        colorTableSize += 32 + (palCount << 2);
        int pixelDataSize = this.pixelData != null ? pixelData.getDibLength() : 0;
        return colorTableSize + pixelDataSize;
    }

    @Override
    public final void read(byte[] data, int offset, int len)
            throws ParseError, IOException {
        // offsets stored in the record are relative to the record start, 8 bytes before the payload
        int i = offset - 8;
        bitmapOffset = BinaryUtil.readInt32(data, offset);
        offset += 4;
        final int pHeader = BinaryUtil.readInt32(data, offset);
        offset += 4;
        final int sHeader = BinaryUtil.readInt32(data, offset);
        offset += 4;
        final int pPalette = BinaryUtil.readInt32(data, offset);
        offset += 4;
        final int sPalette = BinaryUtil.readInt32(data, offset);
        offset += 4;
        bitCount = BinaryUtil.readInt32(data, offset);
        offset += 4;
        // This field occupies four bytes, but only a 16-bit value is read from it.
        colorUsage = BinaryUtil.readInt16(data, offset);
        offset += 4;
        colorTable = new BrushStyle();
        // BrushStyle.read returns the number of bytes it consumed.
        offset += colorTable.read(data, offset);
        final int nColors = BinaryUtil.readInt32(data, offset);
        offset += 4;
        // Dividing the remaining bytes by four avoids overflowing nColors * 4; with 20 bytes left,
        // at most 5 entries pass.
        if (nColors < 0 || nColors > (data.length - offset) / 4) {
            throw new ParseError("Error reading DIB bitmap record.");
        }
        palette = new int[nColors];
        for (int j = 0; j < nColors; ++j, offset += 4) {
            palette[j] = BinaryUtil.readInt32(data, offset);
        }
        // A zero header offset means the record has no bitmap.
        if (pHeader > 0) {
            pixelData = new BmpImage();
            pixelData.readBmp(data, i + pHeader, sHeader, i + pPalette, sPalette);
        }
    }

    @Override
    public final int write(byte[] data, int offset) {
        BinaryUtil.writeInt32(data, offset, bitmapOffset);
        offset += 4;
        int pHeader;
        int sHeader;
        int pPalette;
        int sPalette;
        if (this.pixelData != null) {
            int colorTableSize = colorTable != null ? BrushStyle.getFillSize() : 0;
            sPalette = colorTableSize + 32 + ((palette != null ? palette.length : 0) << 2);
            // Offsets count from the record start, so the fixed body is followed by the 8-byte
            // record prefix: with 2 palette entries, pHeader = fill size + 48.
            pHeader = sPalette + 8;
            sHeader = pixelData.getHeaderSize();
            pPalette = pHeader + sHeader;
            // sPalette was only scratch for pHeader; it now holds the pixel byte count.
            sPalette = pixelData.getPixelBytesSize();
        }
        else {
            pHeader = 0;
            sHeader = 0;
            pPalette = 0;
            sPalette = 0;
        }
        BinaryUtil.writeInt32(data, offset, pHeader);
        offset += 4;
        BinaryUtil.writeInt32(data, offset, sHeader);
        offset += 4;
        BinaryUtil.writeInt32(data, offset, pPalette);
        offset += 4;
        BinaryUtil.writeInt32(data, offset, sPalette);
        offset += 4;
        BinaryUtil.writeInt32(data, offset, bitCount);
        offset += 4;
        BinaryUtil.writeInt32(data, offset, colorUsage);
        // colorTable.write returns the next offset; the +4 skips the color-usage field.
        offset = colorTable.write(data, offset + 4);
        if (palette != null) {
            BinaryUtil.writeInt32(data, offset, palette.length);
            offset += 4;
            for (int i = 0; i < palette.length; ++i, offset += 4) {
                BinaryUtil.writeInt32(data, offset, palette[i]);
            }
            if (pHeader > 0) {
                // Pixel data follows the palette, where pHeader points.
                offset = this.pixelData.writeDataTo(data, offset);
            }
        }
        else {
            BinaryUtil.writeInt32(data, offset, 0);
            offset += 4;
        }
        return offset;
    }

    @Override
    public final void remap(int[] indices) {
        // lookupIndex maps the old slot through the indices table.
        bitmapOffset = BaseRecord.lookupIndex(indices, bitmapOffset);
    }

}
