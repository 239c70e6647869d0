package font.opentype.table;

import app.array.InvalidOperationException;
import app.array.SystemArray;

final class Os2Table extends FontTable
{
	private byte[] unicodeRange;
	private short fsSelection;
	private int version;
	private byte[] panose;

	public Os2Table(byte[] rawData)
	{
		super("OS/2", rawData);
		
		BinaryReader reader = new BinaryReader(rawData);

		this.version = reader.readUnsignedShort();
		short xAvgCharWidth = reader.readShort();
		int usWeightClass = reader.readUnsignedShort();
		int usWidthClass = reader.readUnsignedShort();
		int fsType = reader.readUnsignedShort();
		short ySubscriptXSize = reader.readShort();
		short ySubscriptYSize = reader.readShort();
		short ySubscriptXOffset = reader.readShort();
		short ySubscriptYOffset = reader.readShort();
		short ySuperscriptXSize = reader.readShort();
		short ySuperscriptYSize = reader.readShort();
		short ySuperscriptXOffset = reader.readShort();
		short ySuperscriptYOffset = reader.readShort();
		short yStrikeoutSize = reader.readShort();
		short yStrikeoutPosition = reader.readShort();
		short sFamilyClass = reader.readShort();
		this.panose = new byte[10];
		for (int i = 0; i < SystemArray.asVector(this.panose).getLength(); ++i)
			this.panose[i] = reader.readByte();
		long ulUnicodeRange1 = reader.readUnsignedInt();
		long ulUnicodeRange2 = reader.readUnsignedInt();
		long ulUnicodeRange3 = reader.readUnsignedInt();
		long ulUnicodeRange4 = reader.readUnsignedInt();
		this.unicodeRange = new byte[4];
		for (int i = 0; i < SystemArray.asVector(this.unicodeRange).getLength(); ++i)
			this.unicodeRange[i] = reader.readByte();
		int achVendId = reader.readUnsignedShort();
		int fsSelection = reader.readUnsignedShort();
		int usFirstCharIndex = reader.readUnsignedShort();
		short sTypoAscender = reader.readShort();
		this.fsSelection = reader.readShort();
		short sTypoLineGap = reader.readShort();
		int usWin32Ascent = reader.readUnsignedShort();
		int usWin32Descent = reader.readUnsignedShort();
		if ((version & 0xffff) > 0)
		{
			long ulCodePageRange1 = reader.readUnsignedInt();
			long ulCodePageRange2 = reader.readUnsignedInt();
			if ((version & 0xffff) > 1)
			{
				short sxHeight = reader.readShort();
				short sCapHeight = reader.readShort();
				int usDefaultChar = reader.readUnsignedShort();
				int usBreakChar = reader.readUnsignedShort();
				int usMaxContext = reader.readUnsignedShort();
			}
		}
		if (reader.getPosition() != rawData.length)
		{
			throw new InvalidOperationException("Incorrect length of \'OS/2\' table");
		}
	}

	public final void setFsSelection(short value)
	{
		writeShort(70, value);
		fsSelection = value;
	}
	
	public final short getFsSelection()
	{
		return fsSelection;
	}
}
