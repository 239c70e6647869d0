/*
 * Stores a bitmap with a type and flags, converts it to and from bytes, and when drawn installs
 * the bitmap as a texture brush. Reading sets the type, flags and bitmap that writing, sizing and
 * drawing then use, so reading must come first unless those fields are filled some other way.
 */
package lib.common.internal.protocol;

import app.office.graphics.vector.emf.core.base.EmfRecord;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import app.imaging.bmp.BmpImage;
import app.imaging.bmp.TexturePaintFill;
import app.image.metafile.Metafile;
import render.graphics.RenderStack;

import java.io.IOException;
import java.util.Arrays;

public abstract class PathRecord extends EmfRecord {
	BmpImage path;
	int type;
	int flags;

	@Override
	public int write(byte[] dst, int start) {
		// offsets stored in the record count from its 8-byte header
		int index = start;
		ByteCodec.writeInt(dst, index, this.type);
		index += 4;
		ByteCodec.writeInt(dst, index, this.flags);
		index += 4;
		if (this.path == null) {
			// With no bitmap the four offset and length fields are zeroed, so the fixed part still
			// spans 24 bytes.
			Arrays.fill(dst, index, index += 16, (byte) 0);
		} else {
			int offset = this.path.getPixelDataOffset();
			int subLen = this.path.getPixelDataLength();
			ByteCodec.writeInt(dst, index, 32);
			index += 4;
			ByteCodec.writeInt(dst, index, offset);
			index += 4;
			ByteCodec.writeInt(dst, index, (offset + 32));
			index += 4;
			ByteCodec.writeInt(dst, index, subLen);
			index += 4;
			index = this.path.writeDataTo(dst, index);
		}
		return index;
	}

	@Override
	public void read(byte[] dst, int start, int end)
			throws ChainedException, IOException {
		// offsets stored in the record count from its 8-byte header
		int recordStart = start - 8;
		int index = start;
		this.type = ByteCodec.readInt(dst, index);
		index += 4;
		this.flags = ByteCodec.readInt(dst, index);
		index += 4;
		int headerOffset = ByteCodec.readInt(dst, index);
		index += 4;
		int headerLen = ByteCodec.readInt(dst, index);
		index += 4;
		int pixelOffset = ByteCodec.readInt(dst, index);
		int pixelLen = ByteCodec.readInt(dst, index + 4);
		this.path = new BmpImage();
		// Offsets are relative to the record start, not the data start: with start 108 the record
		// starts at 100, and a header offset of 32 places the header at 132.
		this.path.readDib(dst, recordStart + headerOffset, headerLen, recordStart + pixelOffset, pixelLen);
	}

	@Override
	public void draw(RenderStack ctx, Metafile emfContext, int previous) throws ChainedException {
		TexturePaintFill brush = new TexturePaintFill(this.path.getImage());
		// The brush is stored in the object slot numbered by the record's type.
		ctx.setObjectSlot(this.type, brush);
	}

	@Override
	public int getSize() {
		// Twenty-four fixed bytes (type, flags and four int fields) plus the bitmap's own byte
		// count.
		return 24 + this.path.getByteCount();
	}
}
