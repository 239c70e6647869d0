package lib.common.internal.codec;

import app.codec.exception.StreamException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import lib.common.model.DataBlock;

/**
 * WMF Bitmap16 codec
 */
public final class Bitmap16Codec {

    /**
     * <p>Reads a Bitmap16 object from a BinaryReader.</p>
     * @param WmfBitmap16       A WmfBitmap16 object to be read into.
     * @param reader            A BinaryReader object.
     * @param emptyImage        When true, only four bytes of image data are read.
     */
    public static void readBitmap16(DataBlock WmfBitmap16, BinaryReader reader, boolean emptyImage) {
        //read the header
        WmfBitmap16.setType(reader.readInt16());
        WmfBitmap16.setWidth(reader.readInt16());
        WmfBitmap16.setHeight(reader.readInt16());
        WmfBitmap16.setWidthBytes(reader.readInt16());
        WmfBitmap16.setPlanes(reader.readByte());

        // The planes byte is masked with 0xFF because Java bytes are signed. Any value other than
        // 1 stops the read before the pixel data.
        if ((WmfBitmap16.getPlanes() & 0xFF) != 1)
            throw new StreamException("WmfBitmap16.Planes must be 0x01");

        WmfBitmap16.setBitsPixel(reader.readByte());

        // The emptyImage flag decides how many bytes of pixel data follow the 10-byte header.
        if (emptyImage == false) {
            //read the image data
            WmfBitmap16.setBits(reader.readBytes(imageDataLength(WmfBitmap16)));
        } else {
            // An empty image always has exactly four bytes of data, matching the four zero bytes
            // writeBitmap16 emits when the bits are null.
            WmfBitmap16.setBits(reader.readBytes(4));
        }
    }

    private static int imageDataLength(DataBlock WmfBitmap16) {
        // Using long keeps width * bitsPixel * height from overflowing int before the size check.
        long width = WmfBitmap16.getWidth();
        long height = WmfBitmap16.getHeight();
        if (width < 0 || height < 0)
            throw new StreamException("WmfBitmap16 dimensions must not be negative");
        // Each row is padded to a whole 16-bit word. For example, width 10 at 4 bits per pixel
        // gives 40 bits, (40 + 15) >> 4 = 3 words, which is 6 bytes per row; with height 3 that is
        // 18 bytes.
        long length = ((((width * (WmfBitmap16.getBitsPixel() & 0xFF)) + ((8 * 2) - 1)) >> 4) << 1) * height;
        // The result becomes an array length, so it must fit in an int.
        if (length > Integer.MAX_VALUE)
            throw new StreamException("WmfBitmap16 image data is too large");
        return (int) length;
    }

    /**
     * <p>Writes a WMF Bitmap16 object to a RecordWriter instance.</p>
     * @param WmfBitmap16       A WMF Bitmap16 object
     * @param writer            A RecordWriter object
     */
    public static void writeBitmap16(DataBlock WmfBitmap16, RecordWriter writer) {
        writer.writeShort(WmfBitmap16.getType());
        writer.writeShort(WmfBitmap16.getWidth());
        writer.writeShort(WmfBitmap16.getHeight());
        writer.writeShort(WmfBitmap16.getWidthBytes());
        // Planes is always written as 1 whatever the object holds, so readBitmap16's planes check
        // accepts the output.
        writer.writeByte((byte) 1 /* Planes */);
        writer.writeByte(WmfBitmap16.getBitsPixel());

        // With no bits, four zero bytes are written, the same length the empty-image read
        // consumes.
        if (WmfBitmap16.getBits() != null) {
            writer.writeBytes(WmfBitmap16.getBits());
        } else {
            writer.writeBytes(new byte[4]);
        }
    }
}
