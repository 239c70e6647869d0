package app.imaging.lib.engine.core.internal.records;

import lookup.exception.ChainedException;
import app.codec.field.BaseField;
import app.image.metafile.Metafile;
import imaging.formats.metafile.internal.emf.core.records.ByteAccumulator;
import render.graphics.GraphicsRenderer;

import java.io.IOException;

/**
 * A record that keeps its content as raw bytes.
 */
public final class ByteRecord extends BaseField implements ByteAccumulator {

	private byte[] data;

	private short type;

	/**
	 * data stays null until readFrom runs, and getSize and fillBuffer read data.length, so
	 * readFrom must come first.
	 */
	public ByteRecord(short type) {
		this.type = type;
		this.data = null;
	}

	/**
	 * Copies all bytes into buffer at offset and returns the offset just past them. For example, 4
	 * bytes at offset 10 returns 14.
	 */
	@Override
	public final int fillBuffer(byte[] buffer, int offset) {
		for (int index = 0; index < data.length; index++) {
			buffer[offset + index] = data[index];
		}
		return offset + data.length;
	}

	@Override
	public final void playOn(GraphicsRenderer renderer, Metafile metaFile, int recordSize) throws ChainedException {
		super.playOn(renderer, metaFile, recordSize);
	}

	@Override
	public final int dataLength() {
		return data.length;
	}

	@Override
	public final void readFrom(byte[] data, int offset, int length) throws ChainedException, IOException {
		this.data = new byte[length];
		for (int index = 0; index < length; index++) {
			this.data[index] = data[offset + index];
		}
	}

	@Override
	public final int getType() {
		return this.type;
	}
	/**
	 * The escape function of a META_ESCAPE (0x0626) record, read little-endian from the first two
	 * bytes; -1 for any other record.
	 */
	@Override
	public final int getEscapeType() {
		if (this.type != 0x0626 || data == null || data.length < 2) {
			return -1;
		}
		return (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
	}

	/**
	 * The escape data: ByteCount bytes after the escape function and the count itself.
	 */
	@Override
	public final byte[] getData() {
		if (data == null || data.length < 4) {
			return new byte[0];
		}
		int count = Math.min((data[2] & 0xFF) | (data[3] & 0xFF) << 8, data.length - 4);
		byte[] escapeData = new byte[count];
		System.arraycopy(data, 4, escapeData, 0, count);
		return escapeData;
	}
}
