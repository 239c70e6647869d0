package lib.common.bmp;

import app.arrays.dynamic.ByteConverter;

public final class CompactHeader extends ObjectHeader
{
	/**
	 * Private, so parse3 is the only way to build one; unlike its siblings, it has no empty form.
	 */
	private CompactHeader(byte[] header)
	{
		super(header);

		if (header.length < 64)
			return;

		// the values are read but not kept
		int off = 40;
		// Offsets advance 2+2+2+2+4+4+4 from 40, and the final 4-byte read sits at 60, which is
		// why 64 bytes are required.
		ByteConverter.readUnsignedShort(header, off);
		off += 2;
		ByteConverter.readInt(header, off);
		off += 2;
		ByteConverter.readInt(header, off);
		off += 2;
		ByteConverter.readInt(header, off);
		off += 2;
		ByteConverter.readIntAlias(header, off);
		off += 4;
		ByteConverter.readIntAlias(header, off);
		off += 4;
		ByteConverter.readIntAlias(header, off);
		off += 4;
		ByteConverter.readIntAlias(header, off);
	}

	/**
	 * Parses a byte array and returns CompactHeader object, representing it.
	 * 
	 * @param header byte array representing this header
	 * @return Header represented by byte array
	 */
	public static CompactHeader parse3(byte[] header)
	{
		return new CompactHeader(header);
	}
}
