package app.decode.table;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import lib.common.geometry.BaseImage;
import app.io.ByteBufferView;
import app.jpeg.writer.JpegImage;
import lib.common.blocks.Block;
import app.font.tags.ThumbnailImage;

/**
 * The Thumbnail resource parser for resource ID 1036.
 *
 * <p>The data has the following form.</p>
 *
 * <pre>
 * 0x00  int32  compression; // 0 = raw, otherwise JPEG
 * 0x04  int32  width;
 * 0x08  int32  height;
 * 0x0C  int32  width bytes;
 * 0x10  int32  total size;
 * 0x14  int32  comp total size;
 * 0x18  int16  bits per pixel;
 * 0x1A  int16  planes;
 * 0x1C  ...    JPEG compressed image (if compression != 0)
 *       ...    Raw image data        (if compression = 0)
 * </pre>
 */
public class ThumbnailParser implements BinaryLoader {

	/**
	 * Factory method for the resulting image block created by {@link #load(byte[])}.
	 *
	 * @return The image block instance.
	 */
	protected ThumbnailImage createResource() {
		return new ThumbnailImage();
	}

	/**
	 * Loads the thumbnail data from a byte array. Raw data is decoded from its
	 * planar RGB form; otherwise the contained data is decoded as a JPEG image
	 * whose pixels are stored in the returned resource.
	 *
	 * @param data The resource data bytes.
	 * @return The actual thumbnail.
	 */
	@Override
	public Block load(byte[] data) {
		ThumbnailImage thumbnailResource = createResource();

		// The fixed header spans offsets 0x00 to 0x1B, 28 bytes, so shorter data cannot hold it.
		if (data.length < 28)
			throw new ParamError("The thumbnail resource data is corrupted.", thumbnailResource);

		thumbnailResource.setCompression(ByteCodec.readInt(data, 0));
		thumbnailResource.setWidth(ByteCodec.readInt(data, 4));
		thumbnailResource.setHeight(ByteCodec.readInt(data, 8));

		int widthBytes = ByteCodec.readInt(data, 12);
		int totalSize = ByteCodec.readInt(data, 16);
		int compTotalSize = ByteCodec.readInt(data, 20);

		thumbnailResource.setBitsPerPixel(ByteCodec.readShort(data, 24));
		thumbnailResource.setPlanes(ByteCodec.readShort(data, 26));

		// The compressed size must fit in the bytes after the header; 1000 bytes of data allow at
		// most 972.
		if (compTotalSize > (data.length - 28))
			throw new ParamError("The size after compression overflows the resource data size.",
				thumbnailResource);

		// Raw data holds three one-byte samples per pixel, one each for red, green and blue.
		char factor = 3;

		if (thumbnailResource.getCompression() == 0) {
			// Raw data (generally just RGB), not compressed
			if (widthBytes != thumbnailResource.getRowStride())
				throw new ParamError("The width bytes value is incorrect.", thumbnailResource);

			if (totalSize != thumbnailResource.getDataSize())
				throw new ParamError("The total size value is incorrect.", thumbnailResource);

			int imagePixelCount = thumbnailResource.getWidth() * thumbnailResource.getHeight();

			// Raw data must fill the rest of the resource exactly: a 160 by 120 thumbnail has
			// 19200 pixels, so 57600 bytes must follow the header.
			if (imagePixelCount * factor != data.length - 28)
				throw new ParamError("The thumbnail color data is corrupted.", thumbnailResource);

			thumbnailResource.setPixels(decodePlanarColors(data, imagePixelCount));
		} else {
			ByteBufferView dataStream = new ByteBufferView(data);
			// The JPEG stream starts right after the 28-byte header.
			dataStream.seek(28L, 0);

			// A failed cast or any decoding error is a RuntimeException and is rethrown as
			// ParamError with the partly filled resource.
			try {
				JpegImage image = (JpegImage) BaseImage.loadAtOffset(dataStream,
						dataStream.getPosition(), new ThumbnailDecodeHandler(this));
				try {
					thumbnailResource.setPixels(image
							.readIntPixels(image.getCanvas()));
					thumbnailResource.setOffsetField(image.getJpegWriter());
				} finally {
					// Closed even when reading the pixels or the writer throws.
					image.close();
				}
			} catch (RuntimeException je) {
				throw new ParamError("The contained resource data is not in Jpeg format.",
					thumbnailResource, je);
			}
		}

		return thumbnailResource;
	}

	/**
	 * Answers the value 0x040C.
	 *
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 1036;
	}

	/**
	 * Decodes the planar RGB image data into a one-dimensional array of
	 * interleaved 32-bit packed ARGB ints.
	 * 
	 * @param data The resource block data.
	 * @param imagePixelCount The number of pixels in the image (width * height).
	 * @return The decoded pixels.
	 */
	protected int[] decodePlanarColors(byte[] data, int imagePixelCount) {

		// We have a raw image (stored like RGB).
		int pxShift = imagePixelCount;

		int r, g, b;

		int[] result = new int[imagePixelCount];

		for (int i = 0; i < imagePixelCount; i++) {
			// Planes are stored one after another: for n pixels, pixel i has red at 28+i, green at
			// 28+n+i and blue at 28+2n+i.
			r = data[28 + i];
			g = data[28 + i + pxShift];
			b = data[28 + i + pxShift * 2];
			// Pack RGB as opaque ARGB.
			result[i] = 0xFF000000 | ((r & 0x000000FF) << 16) | ((g & 0x000000FF) << 8) | (b & 0x000000FF);
		}

		return result;
	}
}
