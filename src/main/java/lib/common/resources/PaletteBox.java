/*
 * Reads a resource body whose first byte is a compression flag and whose remaining bytes belong to
 * one of two codecs. The flag selects which codec is active; that codec receives the body at
 * construction and produces it again when the resource is written or measured. The flag must be
 * set before the body is handed over, since activeCodec chooses by it.
 */
package lib.common.resources;

import app.arrays.dynamic.Converter;
import app.spline.Alignment;
import lib.common.geometry.OffsetStream;

public class PaletteBox extends RawBytesDescriptor {

	private RawCurveTable compressedCodec;
	private byte[][] tables;
	private boolean compressed;
	private int tableCount = 4;
	private CurveSetTable rawCodec;

	public PaletteBox(byte[] bytes) {
		super();
		setData(bytes);
		// first byte holds the compression flag, the rest is the codec body
		setCompressed(Converter.toBooleanFromByte(bytes[0]));
		initCodecs();
		// The body is the input minus its flag byte: a 9-byte input yields an 8-byte body.
		byte[] newbody = new byte[bytes.length - 1];
		System.arraycopy(bytes, 1, newbody, 0, newbody.length);
		activeCodec().setData(newbody);
	}

	private void initCodecs() {
		rawCodec = new CurveSetTable(tableCount);
		compressedCodec = new RawCurveTable(tableCount);
		
	}

	private void setCompressed(boolean compressed) {
		if (compressed == this.compressed) return;
		this.compressed = compressed;
		if (tables == null) {
			tables = new byte[tableCount][];
		}

	}

	private Codec activeCodec() {
		if (compressed) return compressedCodec;
		else return rawCodec;
	}

	@Override
	public final void writeBody(OffsetStream streamContainer, int context) {
		writeHeader(streamContainer);
		long position = streamContainer.getPosition();
		streamContainer.write(new byte[] { Converter.toByteFromBoolean(compressed) });
		streamContainer.write(activeCodec().toBytes());
		// Padding is measured from the position after the header, so the flag byte and the codec
		// bytes together are brought to a multiple of four.
		Alignment.padTo4(streamContainer, position);
	}

	@Override
	public final int getLength() {
		byte[] body = activeCodec().toBytes();
		// This mirrors writeBody: for example, a 10-byte codec body plus the flag byte is 11,
		// aligned to 12.
		return Alignment.align4(body.length + 1);
	}

	public final Codec getCodec() {
		if (compressed) return compressedCodec;
		else return rawCodec;
	}

	@Override
	public final int getId() {
		return 0x63757276;
	}
}
