package wmf.records;

import app.exceptions.InvalidOperationException;
import app.graphics.geometry.FloatRectangle;
import app.dex.io.BinaryReader;
import app.dex.util.access.TypeUtil;

/**
 * Represents a metafile header protected by a checksum.
 */
public class MetafileHeader {
	// The key, read as an unsigned 32-bit value.
	private long key;
	// The handle field.
	private short handle;
	// Left bound of the metafile.
	private short left;
	// Top bound of the metafile.
	private short top;
	// Right bound of the metafile.
	private short right;
	// Bottom bound of the metafile.
	private short bottom;
	// The units-per-inch field.
	private short unitsPerInch;
	// The reserved field.
	private long reserved;
	// The checksum of the header fields.
	private short checksum;

	// Gets the bounds of the metafile.
	public FloatRectangle getBounds() {
		// The origin is always 0,0; left 100 and right 300 give a width of 200.
		return new FloatRectangle(0.0F, 0.0F, right - left, bottom - top);
	}

	// Read the metafile header from the metafile.
	public void read(BinaryReader s) {
		key = s.readUInt32();
		handle = s.readInt16();
		left = s.readInt16();
		top = s.readInt16();
		right = s.readInt16();
		bottom = s.readInt16();
		unitsPerInch = s.readInt16();
		reserved = s.readUInt32();
		checksum = s.readInt16();
		// Splits the key into 16-bit words: 0x12345678 gives word1 0x5678 and word2 0x1234.
		int word1 = TypeUtil.castToShort(TypeUtil.castToLong(key, 10) & 0xFFFFL, 10);
		int word2 = TypeUtil.castToShort(
				TypeUtil.castToLong(TypeUtil.castToLong(key, 10) & 0xffff0000L, 10) >> 16, 10);
		int word3 = TypeUtil.castToShort(TypeUtil.castToLong(reserved, 10) & 0xFFFFL, 10);
		int word4 = TypeUtil.castToShort(
				TypeUtil.castToLong(TypeUtil.castToLong(reserved, 10) & 0xffff0000L, 10) >> 16, 10);

		// The checksum is the XOR of ten 16-bit words; changing any header field changes the
		// result.
		short var5 = (short) (word1 ^ 0);
		short var6 = (short) (var5 ^ word2);
		short var7 = (short) (var6 ^ handle);
		short var8 = (short) (var7 ^ left);
		short var9 = (short) (var8 ^ top);
		short var10 = (short) (var9 ^ right);
		short var11 = (short) (var10 ^ bottom);
		short var12 = (short) (var11 ^ unitsPerInch);
		short var13 = (short) (var12 ^ word3);
		short cked = (short) (var13 ^ word4);

		// On a mismatch the fields keep the values just read.
		if (cked != checksum) {
			throw new InvalidOperationException("Metafile checksum is invalid.");
		}
	}

	// True if the header contains a valid area.
	final boolean hasArea() {
		// Strictly positive; equal or reversed bounds give false.
		return this.right - this.left > 0 && this.bottom - this.top > 0;
	}

	// Gets the units-per-inch value read from the header.
	public int getUnitsPerInch() {
		return unitsPerInch;
	}
}
