/*
 * Extends the parsing done by ExtendedHeader with four more 32-bit values read from bytes 108 to
 * 123 of the header.
 */
package lib.common.bmp;

import app.arrays.dynamic.ByteConverter;

public class WideHeader extends ExtendedHeader
{
	private long reserved1;

	private long reserved2;

	private long reserved3;

	private long reserved4;

	public WideHeader()
	{
	}

	public WideHeader(byte[] header)
	{
		super(header);

		// Four 4-byte reads from offset 108 end at byte 124; shorter arrays leave all four fields
		// at zero.
		if (header.length >= 124)
		{
			int offset = 108;
			reserved1 = ByteConverter.readUnsignedInt(header, offset);
			offset += 4;
			reserved2 = ByteConverter.readUnsignedInt(header, offset);
			offset += 4;
			reserved3 = ByteConverter.readUnsignedInt(header, offset);
			offset += 4;
			reserved4 = ByteConverter.readUnsignedInt(header, offset);
		}
	}
}
