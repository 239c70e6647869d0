package app.drawing.records;

import lib.common.internal.colormap.ByteCodec;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import java.awt.Dimension;
import app.imaging.bmp.BmpImage;
import lookup.exception.ChainedException;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Record with bounds, a transform, a color and two bitmaps, the shadow shape and the clip shape.
 */
public final class DrawingRecord extends EmfRecord {
	private Color color;
	private int flags;
	private AffineTransform transform;
	private Point origin;
	private Rectangle clipBounds;
	private BmpImage shadowShape;
	private BmpImage clipShape;
	private int zOrder;
	private Rectangle bounds;
	private Point shadowOrigin;
	private int opacity;

	/**
	 * All four fields of an absent shape are zero. Data starts 120 bytes after streamOffset, which
	 * is 128 from the base the offsets count from. Example: shadow byte count 40 and pixel length
	 * 64 give shadow data offset 168 and clip offset 232. Without a shadow the clip offset is 128.
	 */
	@Override
	public final int write(byte[] buf, int streamOffset) {
		// Layout (offsets relative to streamOffset):
		// [+0] Bounds = 16 bytes
		// [+16] Clip origin = 8 bytes
		// [+24] Clip size = 8 bytes
		// [+32] Z-order = 4 bytes
		// [+36] Origin = 8 bytes
		// [+44] Transform = 24 bytes
		// [+68] Color = 4 bytes
		// [+72] Opacity = 4 bytes
		// [+76] Shadow shape offset, byte count, pixel data offset, pixel data length = 4 bytes each
		// [+92] Shadow origin = 8 bytes
		// [+100] Flags = 4 bytes
		// [+104] Clip shape offset, byte count, pixel data offset, pixel data length = 4 bytes each
		// [+120] Shadow shape data, then clip shape data
		// The stored offsets count from 8 bytes before streamOffset.

		ByteCodec.writeRectangle(buf, streamOffset, this.bounds);
		ByteCodec.writeIntPoint(buf, streamOffset + 16, this.clipBounds.getLocation());
		ByteCodec.writeDimension(buf, streamOffset + 24, this.clipBounds.getSize());
		ByteCodec.writeInt(buf, streamOffset + 32, this.zOrder);
		ByteCodec.writeIntPoint(buf, streamOffset + 36, this.origin);
		ByteCodec.writeAffineTransform(buf, streamOffset + 44, this.transform);
		ByteCodec.writeColor(buf, streamOffset + 68, this.color);
		ByteCodec.writeInt(buf, streamOffset + 72, this.opacity);

		int writeOffset = streamOffset + 76;
		int shadowOffset = 0;
		int shadowByteCount = 0;
		int shadowDataOffset = 0;
		int shadowDataLength = 0;
		int clipOffset = 0;
		int clipByteCount = 0;
		int clipDataOffset = 0;
		int clipDataLength = 0;

		if (shadowShape != null) {
			shadowByteCount = shadowShape.getPixelDataOffset();
			// Pixel data follows the shape's header bytes; both offsets count from 8 bytes before
			// streamOffset.
			shadowDataOffset = shadowByteCount + 128;
			shadowDataLength = shadowShape.getPixelDataLength();
			shadowOffset = 128;
		}

		// Clip shape data follows the shadow shape data
		if (clipShape != null) {
			clipOffset = shadowByteCount + 128 + shadowDataLength;
			clipByteCount = clipShape.getPixelDataOffset();
			clipDataOffset = clipOffset + clipByteCount;
			clipDataLength = clipShape.getPixelDataLength();
		}

		// Shadow shape
		ByteCodec.writeInt(buf, writeOffset, shadowOffset);
		writeOffset += 4;
		ByteCodec.writeInt(buf, writeOffset, shadowByteCount);
		writeOffset += 4;
		ByteCodec.writeInt(buf, writeOffset, shadowDataOffset);
		writeOffset += 4;
		ByteCodec.writeInt(buf, writeOffset, shadowDataLength);
		writeOffset += 4;
		ByteCodec.writeIntPoint(buf, writeOffset, this.shadowOrigin);
		writeOffset += 8;

		ByteCodec.writeInt(buf, writeOffset, flags);
		writeOffset += 4;

		// Clip shape
		ByteCodec.writeInt(buf, writeOffset, clipOffset);
		writeOffset += 4;
		ByteCodec.writeInt(buf, writeOffset, clipByteCount);
		writeOffset += 4;
		ByteCodec.writeInt(buf, writeOffset, clipDataOffset);
		writeOffset += 4;
		ByteCodec.writeInt(buf, writeOffset, clipDataLength);
		writeOffset += 4;

		// Shadow shape data
		if (shadowShape != null) {
			writeOffset = shadowShape.writeDataTo(buf, writeOffset);
		}
		// Clip shape data
		if (clipShape != null) {
			writeOffset = clipShape.writeDataTo(buf, writeOffset);
		}

		return writeOffset;
	}

	/**
	 * Both shapes are always created, even when the stored sizes are zero, so after read neither
	 * shape field is null and getSerializedLength counts both.
	 */
	@Override
	public final void read(byte[] buf, int streamOffset, int recordSize) throws ChainedException, IOException {
		// Offsets stored in the record count from 8 bytes before streamOffset
		int recordStart = streamOffset - 8;
		int rp = streamOffset;
		this.bounds = ByteCodec.readRectangle(buf, rp);
		rp += 16;
		Point pt = ByteCodec.readPoint(buf, rp);
		rp += 8;
		Dimension dim = ByteCodec.readDimension(buf, rp);
		rp += 8;
		this.clipBounds = new Rectangle(pt, dim);

		this.zOrder = ByteCodec.readInt(buf, rp);
		rp += 4;
		this.origin = ByteCodec.readPoint(buf, rp);
		rp += 8;
		this.transform = ByteCodec.readAffineTransform(buf, rp);
		rp += 24;
		this.color = ByteCodec.readColor(buf, rp);
		rp += 4;
		this.opacity = ByteCodec.readInt(buf, rp);
		rp += 4;

		// Offsets below are relative to recordStart
		int shadowSubSize = ByteCodec.readInt(buf, rp);
		rp += 4;
		int shadowCbSize = ByteCodec.readInt(buf, rp);
		rp += 4;
		int shadowCbOffset = ByteCodec.readInt(buf, rp);
		rp += 4;
		int shadowCrSize = ByteCodec.readInt(buf, rp);
		rp += 4;
		this.shadowOrigin = ByteCodec.readPoint(buf, rp);
		rp += 8;

		this.flags = ByteCodec.readInt(buf, rp);
		rp += 4;

		int clipSubSize = ByteCodec.readInt(buf, rp);
		rp += 4;
		int clipCbSize = ByteCodec.readInt(buf, rp);
		rp += 4;
		int clipCbOffset = ByteCodec.readInt(buf, rp);
		rp += 4;
		int clipCrSize = ByteCodec.readInt(buf, rp);

		// All four ranges are checked before any bitmap is read, so bad offsets throw IOException
		// instead of reading past the buffer.
		checkRange(buf, recordStart, shadowSubSize, shadowCbSize);
		checkRange(buf, recordStart, shadowCbOffset, shadowCrSize);
		checkRange(buf, recordStart, clipSubSize, clipCbSize);
		checkRange(buf, recordStart, clipCbOffset, clipCrSize);

		// Read shadow shape
		this.shadowShape = new BmpImage();
		this.shadowShape.readDib(buf, recordStart + shadowSubSize, shadowCbSize, recordStart + shadowCbOffset,
				shadowCrSize);

		// Read clip shape
		this.clipShape = new BmpImage();
		this.clipShape.readDib(buf, recordStart + clipSubSize, clipCbSize, recordStart + clipCbOffset, clipCrSize);
	}

	/**
	 * The sum is taken in long so a large offset cannot wrap to a small int and pass. For example,
	 * recordStart 100 with offset 2147483647 would overflow int. A zero length at an in-range
	 * start passes.
	 */
	private static void checkRange(byte[] buf, int recordStart, int offset, int length) throws IOException {
		long start = (long) recordStart + offset;
		if (offset < 0 || length < 0 || start < 0 || start + length > buf.length) {
			throw new IOException("Bitmap data lies outside the record buffer");
		}
	}

	@Override
	public final int getSize() {
		// 76 bytes up to opacity, 32 for the two four-field shape headers and 12 for shadow origin
		// and flags make 120 fixed bytes.
		int sz = 76 + 32 + 12;
		if (shadowShape != null) {
			sz += shadowShape.getByteCount();
		}
		if (clipShape != null) {
			sz += clipShape.getByteCount();
		}
		return sz;
	}

	@Override
	public final int getType() {
		return 0x4E;
	}
}
