/*
 * Reads a font's head table from a BinaryReader and rejects it unless the version and magic number
 * match fixed values. It keeps the em size, glyph bounding box, style bits and loca offset format,
 * and reads past the other fields in their fixed order.
 */
package font.table2;

import app.exceptions.NotSupportedException;
import app.geometry.core.BinaryReader;
import app.dex.util.access.TypeUtil;

final class HeadTable
{
	private long version;
    private long magicNumber;

    int unitsPerEm;
	short xMin;
	short yMin;
	short xMax;
	short yMax;
	int macStyle;
	short indexToLocFormat;

	HeadTable(BinaryReader reader)
	{
		version = reader.readInt64();

        // 65536 is 0x00010000, which is version 1.0 in 16.16 fixed point.
        if ( TypeUtil.unsignedLong(version, 10) != 65536L )
		{
			throw new NotSupportedException(
					"Unsupported font head version.");
		}

		reader.readInt64(); // revision
		reader.readInt64(); // checksum adjustment
        magicNumber = reader.readInt64();
        // 1594834165 equals 0x5F0F3CF5.
        if ( TypeUtil.unsignedLong(magicNumber, 10) != 1594834165L )
		{
			throw new NotSupportedException(
					"Unsupported font head magic number.");
		}

		reader.readUInt16(); // flags

		unitsPerEm = reader.<Integer>readUInt16();

		// created and modified dates
		reader.readInt32();
		reader.readInt32();
		reader.readInt32();
		reader.readInt32();

		// The bounding box is in font units and is read as signed values.
		xMin = reader.readShort();
		yMin = reader.readShort();
		xMax = reader.readShort();
		yMax = reader.readShort();

		macStyle = reader.<Integer>readUInt16();
		reader.readUInt16(); // lowest recommended ppem
		reader.readShort(); // font direction hint
		// Selects short or long offsets for the loca table, with 0 or 1 in the format.
		indexToLocFormat = reader.readShort();
		reader.readShort(); // glyph data format
	}
}
