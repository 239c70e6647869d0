package lib.common.resources;

import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.exceptions.ManagedException;
import app.spline.Alignment;
import app.spline.PackedImage;
import psd.header.ImageResource;
import app.arrays.dynamic.SystemStrings;

public class PattResource extends ImageResource {
	private String name;
	private String description;
	private boolean empty;
	private int totalSize;
	private int version;
	private short colorMode;
	private short width;
	private short height;
	private PackedImage pixels;

	public PattResource() {
		empty = true;
	}

	public PattResource(byte[] data) {
		if (data.length == 0) {
			empty = true;
			return;
		}
		totalSize = ByteCodec.readInt(data, 0);
		version = ByteCodec.readInt(data, 4);
		colorMode = (short) ByteCodec.readInt(data, 8);
		if (colorMode != 3) {
			throw new ManagedException("Unsupported color mode for PattResource.");
		}
		width = ByteCodec.readShort(data, 12);
		height = ByteCodec.readShort(data, 14);
		setName(PsdIo.readUnicodeAt(data, 16));
		int offset = 16 + PsdIo.unicodeStringSize(name) + 1;
		setDescription(PsdIo.readShortPrefixedString(data, offset));
		// the description is padded to an even length
		int len = PsdIo.nullTerminatedLength(description);
		offset += len + len % 2;
		len = totalSize - offset;
		if (len < 0 || offset > data.length || len > data.length - offset) {
			throw new ManagedException("Invalid pattern data size for PattResource.");
		}
		byte[] pixelData = new byte[len];
		System.arraycopy(data, offset, pixelData, 0, len);
		pixels = new PackedImage(pixelData);
	}

	public final short getHeight() {
		return height;
	}

	public final void setDescription(String description) {
		this.description = SystemStrings.trimEndChars(description, '\u0000');
	}

	public final int[] getPixelIndices() {
		return pixels.getIndices();
	}

	@Override
	public final void writeBody(OffsetStream stream, int version) {
		writeHeader(stream);
		if (empty) {
			return;
		}

		long pos = stream.getPosition();
		stream.write(ByteCodec.intToBytes(totalSize));
		stream.write(ByteCodec.intToBytes(this.version));
		stream.write(ByteCodec.intToBytes(colorMode));
		stream.write(ByteCodec.shortToBytes(width));
		stream.write(ByteCodec.shortToBytes(height));
		PsdIo.writeUnicodeString(stream, SystemStrings.concatObjects(name, '\u0000'));
		PsdIo.writePascalString(stream, description);
		stream.write(pixels.toBytes());
		stream.write(new byte[4]);
		Alignment.padTo4(stream, pos);
	}

	public final String getName() {
		return name;
	}

	@Override
	public final int getSignature() {
		return 943868237;
	}

	public final short getWidth() {
		return width;
	}

	public final String getDescription() {
		return description;
	}

	public final void setName(String name) {
		this.name = SystemStrings.trimEndChars(name, '\u0000');
	}

	@Override
	public final int getLength() {
		return empty ? 0 : Alignment.align4(computeDataSize());
	}

	@Override
	public final int getId() {
		return 1348564084;
	}

	private int computeDataSize() {
		return 16 + PsdIo.unicodeStringSize(SystemStrings.concatObjects(name, '\u0000'))
				+ PsdIo.nullTerminatedLength(description) + pixels.getDataLength() + 4;
	}
}
