package lib.common.resources;

import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.exceptions.ArgumentNullException;

public final class BitmapInfo {
	private short flags;
	private String name;
	private String note;
	private String title;
	private int dataOffset;
	private int length;
	private int checksum;
	private short kind;

	public final void setFlags(short flags) {
		this.flags = flags;
	}

	public final String getName() {
		return name;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	/**
	 * The 6 counts flags (2) and data offset (4). The 10 counts kind (2), length (4) and checksum
	 * (4). The three strings sit between them, so this must stay in step with writeTo.
	 */
	public final int getSerializedSize() {
		int result = 6 + PsdIo.nullTerminatedLength(title);
		result += PsdIo.nullTerminatedLength(name);
		result += PsdIo.nullTerminatedLength(note);
		return result + 10;
	}

	public final void setDataOffset(int dataOffset) {
		this.dataOffset = dataOffset;
	}

	/**
	 * Field order is fixed: flags, offset, name, title, note, kind, length, checksum. A null
	 * stream throws before anything is written.
	 */
	public final void writeTo(OffsetStream stream) {
		if (stream == null) {
			throw new ArgumentNullException("streamContainer");
		}

		stream.write(ByteCodec.shortToBytes(flags));
		stream.write(ByteCodec.intToBytes(dataOffset));
		PsdIo.writePascalString(stream, name);
		PsdIo.writePascalString(stream, title);
		PsdIo.writePascalString(stream, note);
		stream.write(ByteCodec.shortToBytes(kind));
		stream.write(ByteCodec.intToBytes(length));
		stream.write(ByteCodec.intToBytes(checksum));
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setChecksum(int checksum) {
		this.checksum = checksum;
	}

	public final void setKind(short kind) {
		this.kind = kind;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
