package font.table3;

import app.mapping.GenericList;
import app.buffer.view.ByteCodec;
import app.lib.port.runtime.system.core.util.IDisposable;
import encoding.charset.CodePage;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import java.util.Arrays;

public class FontParser
{
	public static final StringIndex NAME_TAG = new StringIndex("name");

	public FontFile[] parseFonts(byte[] bytes)
	{
		FontFile[] fonts = new FontFile[0];

		// Scan the input bytes
		if (bytes != null && bytes.length > 4)
		{
			// Get the version
			long version = ByteCodec.readUnsignedInt(bytes, 0) & 0xFFFFFFFFL;
			// Single-font signatures. Anything else is tried as a collection.
			if (version == 65536 || version == 1330926671)
			{
				// Read as a single-font file
				fonts = new FontFile[]{readFont(bytes)};
			}
			else
			{
				// Check for a TTC tag
				CodePage ascii = CodePage.getASCII();
				if ("ttcf".equals(ascii.decodeToString(bytes, 0, 4)))
				{
					// Scan fonts
					long fontCount = bytes.length >= 12 ? ByteCodec.readUnsignedInt(bytes, 8) & 0xFFFFFFFFL : 0;
					// Limit the count to the 4-byte offsets present after the 12-byte header. For
					// example, 40 bytes gives (40-12)>>2 = 7.
					fontCount = Math.min(fontCount, Math.max(0, bytes.length - 12) >> 2);
					fonts = new FontFile[(int) fontCount];

					// Read each of the fonts
					for (int fIdx = 0; fIdx < fontCount; fIdx++)
					{
						// Create a temporary copy of the input
						long fontOffset = ByteCodec.readUnsignedInt(bytes, (fIdx << 2) + 12) & 0xFFFFFFFFL;
						// Shrink the array to the fonts already read, so it never holds null
						// entries.
						if (fontOffset + 6 > bytes.length)
						{
							fonts = Arrays.copyOf(fonts, fIdx);
							break;
						}
						int tableCount = ByteCodec.readUnsignedShort(bytes, (int) fontOffset + 4) & 0xFFFF;
						// 12-byte offset table plus 16 bytes per directory record. For example, 5
						// tables gives 92 bytes.
						int tempLength = (tableCount << 4) + 12;
						if (fontOffset + tempLength > bytes.length)
						{
							fonts = Arrays.copyOf(fonts, fIdx);
							break;
						}
						byte[] temp = new byte[tempLength];
						// Only the directory is copied. Table offsets count from the start of the
						// file, so table data is taken from the full bytes below.
						System.arraycopy(bytes, (int) fontOffset, temp, 0, temp.length);

						// Read the font
						fonts[fIdx] = readFont(temp);
					}
				}
			}
		}

		// Load and parse the data of each table
		for (FontFile file : fonts)
		{
			GenericList.ListCursor<TableEntry> itor = file.tables.listCursor();
			try
			{
				while (itor.hasNext())
				{
					TableEntry entry = itor.next();
					long tableOffset = entry.getOffset() & 0xFFFFFFFFL;
					long tableLength = entry.getLength() & 0xFFFFFFFFL;
					// Tables at offset 0, of zero length, or past the end get no data and are not
					// parsed.
					if (tableOffset > 0 && tableLength > 0 && tableOffset + tableLength <= bytes.length)
					{
						entry.setData(new byte[(int) entry.getLength()]);
						System.arraycopy(bytes, (int) entry.getOffset(), entry.getData(), 0, (int) entry.getLength());
						entry.parse();
					}
				}
			}
			finally
			{
				// Runs even when parse throws.
				if (TypeUtil.isInstanceOf(itor, IDisposable.class)) itor.dispose();
			}
		}
		return fonts;
	}

	private FontFile readFont(byte[] bytes)
	{
		// Read the number of tables
		int count = bytes.length >= 12 ? Math.min(ByteCodec.readUnsignedShort(bytes, 4) & 0xFFFF, (bytes.length - 12) >> 4) : 0;

		// Create the new file definition
		FontFile file = new FontFile();

		// Iterate to parse the entries
		byte[] idxes = new byte[16];
		for (int idx = 0; idx < count; idx++)
		{
			// Get the raw entry
			System.arraycopy(bytes, (idx << 4) + 12, idxes, 0, 16);

			// Parse the record
			byte[] tag = new byte[4];
			System.arraycopy(idxes, 0, tag, 0, 4);
			String tagStr = CodePage.getASCII().decodeToString(tag, 0, 4);
			long offset = ByteCodec.readUnsignedInt(idxes, 8);
			long length = ByteCodec.readUnsignedInt(idxes, 12);

			// Create the table entry
			TableEntry entry = NAME_TAG.indexOf(tagStr) != 0
					? new TableEntry(tag, offset, length)
					: new NameTable(tag, offset, length);

			// Add the entry, comparing the tag to the expected name
			if ("name".equals(entry.getTag()))
			{
				file.tables.addItem(entry);
				break;
			}
		}

		// Return the finished file
		return file;
	}
}
