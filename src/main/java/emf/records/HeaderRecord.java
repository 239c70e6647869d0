/*
 * Holds, writes and reads the header record of an EMF metafile, and applies its device and
 * millimetre sizes to a render context. read fills the public fields from an 80-byte fixed block.
 * It keeps any bytes after that block and before the description, and any bytes after the
 * description, so write can emit them again in the same order. getSize counts the same pieces, so
 * a buffer sized from it fits what write produces. draw relies on deviceSize and millimeters being
 * non-null.
 */
package emf.records;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import pdf.file.PdfPlaceholder;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HeaderRecord extends EmfRecord {

    public Rectangle bounds;
    public Rectangle frame;
    public int version;
    public int byteCount;
    public int recordCount;
    public short handleCount;
    public String description;
    public int paletteEntryCount;
    public PdfPlaceholder deviceSize;
    public PdfPlaceholder millimeters;

    /**
     * Bytes after the fixed block and before the description, or null when there are none.
     */
    private byte[] extraData = null;
    /**
     * Bytes after the description up to the record end, or null.
     */
    private byte[] trailingData = null;

    public HeaderRecord() {
    }

    @Override
    public int write(byte[] buf, int offset) {
        ByteCodec.writeRectangle(buf, offset, bounds);
        offset += 16;

        ByteCodec.writeRectangle(buf, offset, frame);
        offset += 16;

        // " EMF" signature
        ByteCodec.writeInt(buf, offset, 1179469088);
        offset += 4;

        ByteCodec.writeInt(buf, offset, version);
        offset += 4;

        ByteCodec.writeInt(buf, offset, byteCount);
        offset += 4;

        ByteCodec.writeInt(buf, offset, recordCount);
        offset += 4;

        ByteCodec.writeShort(buf, offset, handleCount);
        offset += 2;

        // Reserved short; with the fields below it completes the 80 fixed bytes.
        ByteCodec.writeShort(buf, offset, (short) 0);
        offset += 2;

        byte[] descr = null;
        if (description != null) {
            try {
                descr = description.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException e) {
            }
        }

        // The length is written in characters, not bytes. The offset from the record start is the
        // 8-byte header, the 80 fixed bytes and the extra bytes kept before the description.
        ByteCodec.writeInt(buf, offset, (descr != null) ? description.length() : 0);
        offset += 4;

        ByteCodec.writeInt(buf, offset, (descr != null) ? 88 + (extraData != null ? extraData.length : 0) : 0);
        offset += 4;

        ByteCodec.writeInt(buf, offset, paletteEntryCount);
        offset += 4;

        ByteCodec.writeDimension(buf, offset, deviceSize);
        offset += 8;

        ByteCodec.writeDimension(buf, offset, millimeters);
        offset += 8;

        // This order matches the layout read expects and the sum in getSize.
        if (extraData != null) {
            System.arraycopy(extraData, 0, buf, offset, extraData.length);
            offset += extraData.length;
        }

        if (description != null) {
            System.arraycopy(descr, 0, buf, offset, descr.length);
            offset += descr.length;
        }

        if (trailingData != null) {
            System.arraycopy(trailingData, 0, buf, offset, trailingData.length);
            offset += trailingData.length;
        }

        return offset;
    }

    @Override
    public void read(byte[] buf, int offset, int size)
            throws ChainedException, IOException {

        // The stored description offset counts from the record start, 8 header bytes before the
        // body.
        int baseOffset = offset - 8;
        int end = offset + size;
        // A smaller body cannot hold the fixed fields.
        if (size < 80) {
            throw new ChainedException("This is not EMF file");
        }

        bounds = ByteCodec.readRectangle(buf, offset);
        offset += 16;
        frame = ByteCodec.readRectangle(buf, offset);
        offset += 16;

        int sig = ByteCodec.readInt(buf, offset);
        offset += 4;
        if (sig != 1179469088) {
            throw new ChainedException("This is not EMF file");
        }

        version = ByteCodec.readInt(buf, offset);
        offset += 4;

        byteCount = ByteCodec.readInt(buf, offset);
        offset += 4;
        recordCount = ByteCodec.readInt(buf, offset);
        offset += 4;
        handleCount = ByteCodec.readShort(buf, offset);
        // Advances 4 after a 2-byte read to skip the reserved short.
        offset += 4;

        int cDesc = ByteCodec.readInt(buf, offset);
        offset += 4;
        int offDes = ByteCodec.readInt(buf, offset);
        offset += 4;

        // Bytes between the fixed fields and the description, and after the description, are kept as they are
        int extra = end, trailer = end;
        // The description is taken only when its offset lies past the 88 header and fixed bytes
        // and its text fits in the record. For example, with size 100 and 4 characters at offset
        // 88, the text ends 88 body bytes in, leaving 12 trailing bytes. Otherwise extra and
        // trailer stay at end, and every byte after the fixed block becomes extraData.
        if (cDesc > 0 && offDes >= 88) {
            long off = (long) offDes + baseOffset;
            long descLen = ((long) cDesc) << 1;
            if (off + descLen <= end) {
                description = new String(buf, (int) off, (int) descLen, "UTF-16LE");
                extra = (int) off;
                trailer = (int) (off + descLen);
            }
        }

        paletteEntryCount = ByteCodec.readInt(buf, offset);
        offset += 4;

        deviceSize = ByteCodec.readDimension(buf, offset);
        offset += 8;
        millimeters = ByteCodec.readDimension(buf, offset);
        offset += 8;

        // offset is now 80 bytes past the body start.
        if (offset < extra) {
            extraData = new byte[extra - offset];
            System.arraycopy(buf, offset, extraData, 0, extraData.length);
        }

        if (trailer < end) {
            trailingData = new byte[end - trailer];
            System.arraycopy(buf, trailer, trailingData, 0, trailingData.length);
        }
    }

    @Override
    protected void draw(RenderStack context,
                          Metafile meta,
                          int iRecord) throws ChainedException {
        // deviceSize and millimeters must be set, either by read or by the caller. The two ratios
        // are device units per millimetre on each axis.
        // The window starts as the device rectangle and the viewport as a copy of it.
        context.getState().setClipBounds(new Rectangle(0, 0, deviceSize.width,
                deviceSize.height));
        // A clone, so later changes to the dirty bounds do not alter the clip rectangle object.
        context.getState().setDirtyBounds((Rectangle) context.getState().
                getClipBounds().clone());
        context.setFontSizeBase(deviceSize.getWidth() /
                millimeters.getWidth());
        context.setRotation(deviceSize.getHeight() /
                millimeters.getHeight());

        context.setClipSize(deviceSize);
        context.setPageSize(millimeters);
    }

    @Override
    public int getSize() {
        // Each description character takes two bytes in UTF-16LE, surrogate halves included.
        return 80 + ((extraData != null) ? extraData.length : 0) +
                (description != null ? (description.length() << 1) : 0) +
                ((trailingData != null) ? trailingData.length : 0);
    }

    @Override
    public int getType() {
        return 1;
    }

}
