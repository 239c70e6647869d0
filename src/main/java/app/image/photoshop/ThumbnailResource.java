package app.image.photoshop;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ShortCodecKt;
import codec.bytes.ByteCodec;
import codec.model.EncoderSettings;
import app.io.streams.ByteBuffer2;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;

/**
 * A thumbnail resource for Photoshop documents
 */
public class ThumbnailResource {

	/** Thumbnail jpeg data */
	private byte[] jpegData;
	/** Compressed size */
	private int compressedSize;
	/** Thumbnail width */
	private int width;
	/** Thumbnail height */
	private int height;

	private ThumbnailResource() {}

	/**
	 * Creates a new thumbnail from given image
	 * 
	 * @param image Image to take thumbnail from
	 */
	public ThumbnailResource(BaseImage image) {

		ByteBuffer2 buffer = new ByteBuffer2();
		try {
			EncoderSettings ep = new EncoderSettings();
			ep.setPrecision(0);
			ep.setMarker((byte) 8);
			ep.setQualityScale(4);
			ep.setQuality(100);
			// The image is encoded into the buffer with the settings above.
			image.saveToSource(buffer, ep, IntRectangle.empty());

			// The bytes are taken out before the finally block disposes the buffer.
			byte[] jpegBytes = buffer.toByteArray();

			int tWidth = image.getWidth();
			int tHeight = image.getHeight();

			this.jpegData = jpegBytes;
			this.height = tHeight;
			this.width = tWidth;
			// The compressed size always equals the encoded length, which parse checks again.
			this.compressedSize = jpegBytes.length;

		} finally {
			buffer.dispose();
		}

	}

	/**
	 * Parses a given byte array and initializes a new {@code ThumbnailResource}
	 * 
	 * @param data Resource byte array
	 * @return ThumbnailResource
	 */
	public static ThumbnailResource parse(byte[] data) {
		// The header is seven ints and two shorts, 28 bytes in total. The JPEG bytes follow it.
		if (data == null || data.length < 28) { // 28 bytes header...
			throw new ArgumentRangeException("Photoshop thumbnail resource byte array is null or smaller than header size");
		}

		ThumbnailResource tr = new ThumbnailResource();
		int index = 0;
		int value = app.buffer.view.ByteCodec.readInt(data, index);
		index += 4;
		if (value != tr.getFormat()) // Is kJpegRGB?
		{
			throw new ArgumentRangeException("Photoshop thumbnail resource format should be 1 for kJpegRGB");
		}

		// Width and height must be read before the checks below, because the expected WidthBytes
		// and TotalSize are computed from them.
		tr.width = app.buffer.view.ByteCodec.readInt(data, index);
		index += 4;
		tr.height = app.buffer.view.ByteCodec.readInt(data, index);
		index += 4;

		value = app.buffer.view.ByteCodec.readInt(data, index);
		index += 4;
		if (value != tr.getWidthBytes()) {
			throw new ArgumentRangeException(
					SystemStrings.concatAll("Photoshop thumbnail resource WidthBytes value is invalid: ", NumericStrings.formatInt(value)));
		}

		value = app.buffer.view.ByteCodec.readInt(data, index);
		index += 4;
		if (value != tr.getTotalSize()) {
			throw new ArgumentRangeException(
					SystemStrings.concatAll("Photoshop thumbnail resource TotalSize value is invalid: ", NumericStrings.formatInt(value)));
		}

		tr.compressedSize = app.buffer.view.ByteCodec.readInt(data, index);
		index += 4;
		// The compressed size must exactly match the bytes left after the header. No trailing
		// bytes are allowed.
		value = data.length - 28;
		if (tr.compressedSize != value) {
			throw new ArgumentRangeException("Photoshop thumbnail resource compressed size value differs from actual value");
		}

		short svalue = app.buffer.view.ByteCodec.readShort(data, index);
		index += 2;
		if (tr.getBitsPerPixel() != svalue) {
			throw new ArgumentRangeException(SystemStrings.concatAll(
					"Photoshop thumbnail resource bits per pixel value should be 24 instead of: ", ShortCodecKt.decodeStringDefault(svalue)));
		}

		svalue = app.buffer.view.ByteCodec.readShort(data, index);
		index += 2;
		if (svalue != tr.getPlanes()) {
			throw new ArgumentRangeException(SystemStrings.concatAll(
					"Photoshop thumbnail resource number of planes value should be 1 instead of: ", ShortCodecKt.decodeStringDefault(svalue)));
		}

		// index is 28 here, so everything after the header is copied as the JPEG data.
		tr.jpegData = new byte[value];
		System.arraycopy(data, index, tr.jpegData, 0, value);
		return tr;
	}

	/**
	 * Returns the thumbnail format. Always kJpegRGB(1)
	 * 
	 * @return int
	 */
	public int getFormat() {
		return 1;
	}

	/**
	 * Returns the number of planes. Alway 1
	 * 
	 * @return short
	 */
	public short getPlanes() {
		return 1;
	}

	/**
	 * Returns the number of bits per pixel. Always 24
	 * 
	 * @return short
	 */
	public short getBitsPerPixel() {
		return 24;
	}

	/**
	 * Returns the raw jpeg image bytes
	 * 
	 * @return byte []
	 */
	public byte[] getJpegData() {
		return jpegData;
	}

	/**
	 * Returns the total size of the resource data
	 * 
	 * @return int
	 */
	public int getTotalSize() {
		// For example, width 10 gives 32 bytes per row, so height 5 gives 160.
		return getWidthBytes() * height * getPlanes();
	}

	/**
	 * Returns the total number of bytes of a single row
	 * 
	 * @return int
	 */
	public int getWidthBytes() {
		// Rounds each 24-bit row up to a multiple of 4 bytes. For example, width 10 uses 240 bits;
		// (240 + 31) / 32 = 8 words, which is 32 bytes.
		return (width * getBitsPerPixel() + 31) / 32 << 2;
	}

    public byte[] toBytes() {
        byte[] data = getJpegData();
        // Writes the 28-byte header at fixed offsets, then the JPEG bytes from offset 28.
        byte[] tresourceData = new byte[data.length + 28];
        ByteCodec.Encoder littleEndianEncoder = ByteCodec.littleEndian;

        // header of size 28 bytes
        littleEndianEncoder.writeInt32(getFormat(), tresourceData, 0);
        littleEndianEncoder.writeInt32(width, tresourceData, 4);
        littleEndianEncoder.writeInt32(height, tresourceData, 8);
        littleEndianEncoder.writeInt32(getWidthBytes(), tresourceData, 12);
        littleEndianEncoder.writeInt32(getTotalSize(), tresourceData, 16);
        littleEndianEncoder.writeInt32(compressedSize, tresourceData, 20);
        littleEndianEncoder.writeInt16(getBitsPerPixel(), tresourceData, 24);
        littleEndianEncoder.writeInt16(getPlanes(), tresourceData, 26);
        System.arraycopy(data, 0, tresourceData, 28, data.length);

        return tresourceData;
    }
}
