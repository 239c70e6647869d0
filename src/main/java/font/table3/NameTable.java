/*
 * Decodes a font's naming table from the data bytes set on the entry. Parse hands the entry to the
 * shared loader, which reads every name record. The loader then fills each string field from the
 * first acceptable record for its name ID, and cross-fills any missing family, subfamily and full
 * names. Parse must run after setData, because the loader reads getData; getters return null for
 * any field that was never assigned.
 */
package font.table3;

import app.buffer.view.ByteCodec;
import app.arrays.dynamic.SystemStrings;
import app.core.lib.internal.base.util.regex.RegexPattern;
import encoding.charset.CodePage;

public final class NameTable extends TableEntry
{
	/**
	 * This single loader instance is shared by every table; it has no instance fields and writes
	 * its results straight into the table passed to load.
	 */
	public static final NameLoader loader = new NameLoader();

	public NameTable(byte[] data, long offset, long length)
	{
		super(data, offset, length);
	}

	public final String getWwsFamily() { return this.wwsFamily; }

	public final String getFullName() { return this.fullName; }

	/**
	 * Replaces the empty base parse; the data must already be set, since the loader reads its
	 * length first.
	 */
	@Override
	public final void parse() { loader.load(this); }

	public final String getVariationsPostScriptPrefix() { return this.variationsPostScriptPrefix; }

	public final NameRecord[] getRecords() { return this.records; }

	public final String getTypographicFamily() { return this.typographicFamily; }

	public final String getSubfamily() { return this.subfamily; }

	public final String getPostScriptName() { return this.postScriptName; }

	public final String getPostScriptCidName() { return this.postScriptCidName; }

	public final String getFamily() { return this.family; }

	public final String getTypographicSubfamily() { return this.typographicSubfamily; }

	public final String getWwsSubfamily() { return this.wwsSubfamily; }

	private String fullName;
	private String typographicFamily;
	private String variationsPostScriptPrefix;
	private String typographicSubfamily;
	/**
	 * Every decoded record in table order, including those whose name IDs no field uses.
	 */
	private NameRecord[] records;
	private String wwsFamily;
	private String family;
	private String postScriptCidName;
	private String wwsSubfamily;
	private String postScriptName;
	private String subfamily;

	static final class NameLoader
	{
		/**
		 * A value must match this pattern before it is taken; because the star allows zero
		 * characters, an empty value also matches, but the null-or-empty guards below still let a
		 * later record replace it.
		 */
		private static RegexPattern pattern = new RegexPattern("^[a-zA-Z0-9\\s-_]*$", 0);

		private NameLoader() { }

		public final void load(NameTable parent)
		{
			byte[] entry = parent.getData();
			// The record count sits at byte 2 and the string storage offset at byte 4, so records
			// start at byte 6 and take 12 bytes each; the count is capped by the bytes present,
			// e.g. 42 bytes allow at most (42-6)/12 = 3 records.
			int count = entry.length >= 6 ? ByteCodec.readUnsignedShort(entry, 2) & 0xFFFF : 0;
			count = Math.min(count, Math.max(0, entry.length - 6) / 12);
			NameRecord[] records = new NameRecord[count];
			int offset = entry.length >= 6 ? ByteCodec.readUnsignedShort(entry, 4) : 0;
			for (int idx = 0; idx < count; idx++)
			{
				// Record idx starts at 6 + idx*12, which is why each field read below adds 6 to
				// the field's position within the record.
				int absIdx = idx * 12;
				long platformId = ByteCodec.readUnsignedShort(entry, absIdx + 6) & 0xFFFF;
				long encodingId = ByteCodec.readUnsignedShort(entry, absIdx + 8) & 0xFFFF;
				long languageId = ByteCodec.readUnsignedShort(entry, absIdx + 10) & 0xFFFF;
				long nameId = ByteCodec.readUnsignedShort(entry, absIdx + 12) & 0xFFFF;
				long length = ByteCodec.readUnsignedShort(entry, absIdx + 14) & 0xFFFF;
				long noffset = ByteCodec.readUnsignedShort(entry, absIdx + 16) & 0xFFFF;
				// Apply platform-specific encoding
				CodePage encoding = platformId == 0 || platformId == 3 ? CodePage.getUTF16BE() : CodePage.getASCII();
				// A string's position is the storage offset plus the record's own offset; e.g.
				// storage at 42 and record offset 10 with length 8 reads bytes 52 to 59, which
				// needs at least 60 bytes of data, and zero-length or out-of-range strings become
				// empty.
				long start = (offset & 0xFFFF) + (noffset & 0xFFFFFFFFL);
				String value = length > 0 && start + length <= entry.length ? encoding.decodeToString(entry, (int) start, (int) length) : SystemStrings.EMPTY;
				records[idx] = new NameRecord(platformId, encodingId, languageId, nameId, length, noffset, value);
			}

			// Load records into name table
			parent.records = records;

			// Parse the records
			for (NameRecord rec : parent.getRecords())
			{
				String value = rec.getValue();
				// Only name IDs 1, 2, 4, 6, 16, 17, 20, 21, 22 and 25 are kept; for each, the
				// first record whose value matches the pattern fills the field and later ones are
				// ignored, so record order decides between platforms and languages.
				switch ((int) rec.getNameId())
				{
					case 1:
						if (SystemStrings.isNullOrEmpty(parent.getFamily()) && pattern.matches(value))
							parent.family = value;
						break;

					case 2:
						if (SystemStrings.isNullOrEmpty(parent.getSubfamily()) && pattern.matches(value))
							parent.subfamily = value;
						break;

					case 4:
						if (SystemStrings.isNullOrEmpty(parent.getFullName()) && pattern.matches(value))
							parent.fullName = value;
						break;

					case 6:
						if (SystemStrings.isNullOrEmpty(parent.getPostScriptName()) && pattern.matches(value))
							parent.postScriptName = value;
						break;

					case 16:
						if (SystemStrings.isNullOrEmpty(parent.getTypographicFamily()) && pattern.matches(value))
							parent.typographicFamily = value;
						break;

					case 17:
						if (SystemStrings.isNullOrEmpty(parent.getTypographicSubfamily()) && pattern.matches(value))
							parent.typographicSubfamily = value;
						break;

					case 20:
						if (SystemStrings.isNullOrEmpty(parent.getPostScriptCidName()) && pattern.matches(value))
							parent.postScriptCidName = value;
						break;

					case 21:
						if (SystemStrings.isNullOrEmpty(parent.getWwsFamily()) && pattern.matches(value))
							parent.wwsFamily = value;
						break;

					case 22:
						if (SystemStrings.isNullOrEmpty(parent.getWwsSubfamily()) && pattern.matches(value))
							parent.wwsSubfamily = value;
						break;

					case 25:
						if (SystemStrings.isNullOrEmpty(parent.getVariationsPostScriptPrefix()) && pattern.matches(value))
							parent.variationsPostScriptPrefix = value;
						break;
				}
			}

			// Family and typographic family fill in for each other when only one is set; a table
			// whose only usable family record is ID 16 "Roboto" ends with family also "Roboto".
			if (SystemStrings.isNullOrEmpty(parent.getTypographicFamily()) && !SystemStrings.isNullOrEmpty(parent.getFamily()))
				parent.typographicFamily = parent.getFamily();
			else if (!SystemStrings.isNullOrEmpty(parent.getTypographicFamily()) && SystemStrings.isNullOrEmpty(parent.getFamily()))
				parent.family = parent.getTypographicFamily();

			// The subfamily pair is cross-filled the same way, before the full name is built
			// below, so the full name can use these derived values.
			if (SystemStrings.isNullOrEmpty(parent.getTypographicSubfamily()) && !SystemStrings.isNullOrEmpty(parent.getSubfamily()))
				parent.typographicSubfamily = parent.getSubfamily();
			else if (!SystemStrings.isNullOrEmpty(parent.getTypographicSubfamily()) && SystemStrings.isNullOrEmpty(parent.getSubfamily()))
				parent.subfamily = parent.getTypographicSubfamily();

			// With no usable ID 4 name, the full name falls back to the typographic family, with a
			// space-joined typographic subfamily appended when one exists.
			if (SystemStrings.isNullOrEmpty(parent.getFullName()) && !SystemStrings.isNullOrEmpty(parent.getTypographicFamily()))
			{
				parent.fullName = parent.getTypographicFamily();
				if (!SystemStrings.isNullOrEmpty(parent.getTypographicSubfamily()))
					parent.fullName += SystemStrings.concatAll(" ", parent.getTypographicSubfamily());
			}
		}
	}
}
