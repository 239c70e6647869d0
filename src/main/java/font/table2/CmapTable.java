/*
 * Parses a font's cmap table into subtables grouped by platform and encoding, then answers lookups
 * and writes a reduced table back. The constructor walks each encoding record, seeks to its
 * subtable, builds a reader for the supported formats and files the result in a dictionary keyed
 * by tableKey. getBestSubtable ranks what was read, and both writeFields and addMapping build on
 * its choice. writeFields emits only that one subtable, and addMapping either gives it a new
 * mapping or adds a fresh platform 3, encoding 1 format 4 subtable when nothing qualifies.
 */
package font.table2;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.mapping.Cursor2;
import app.mapping.GenericList;
import app.io.streams.ByteBuffer2;
import font.truetype.cmap.CMapReader;
import font.truetype.cmap.CmapFormat4;
import font.truetype.cmap.CmapFormat6;
import font.truetype.cmap.CmapSubtable;
import font.truetype.cmap.RangeCMap;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.KeyValuePair;
import app.exceptions.InvalidOperationException;
import app.geometry.core.BinaryReader;
import app.geometry.core.BinaryWriter;
import app.geometry.core.IntObjectMap;
import app.dex.util.access.TypeUtil;

import java.util.Iterator;

public class CmapTable extends TableParser
{
	/**
	 * Holds one encoding record: its ids, its subtable object, and, once writeFields has run, the
	 * serialized bytes and their length.
	 */
	static final class SubtableRecord
	{
		/**
		 * The constructor always installs a CmapFormat4, and every caller here replaces subtable
		 * right after construction.
		 */
		public SubtableRecord(int platformID, int encodingID, int format,
                              TableParser parser)
		{
            _platformId = platformID;
            _encodingId = encodingID;

            // the format is not used, every record starts with a format 4 subtable
            subtable = new CmapFormat4(platformID, encodingID, parser);
        }

		public long _length;
		public int _platformId;
		public int _encodingId;
		public CmapSubtable subtable;
		public byte[] _data;
	}

	private String keyPattern = "{0}_{1}";

	/**
	 * Builds the dictionary key from the two ids through keyPattern, so platform 3 with encoding 1
	 * gives a key like 3_1, and records with equal ids share one list.
	 */
	private String tableKey(int platformID, int encodingID)
	{
		return SystemStrings.formatString(keyPattern, platformID,
				encodingID);
	}

	/**
	 * Maps each platform/encoding key to every record that was read or added for that pair, kept
	 * in the order they were added to the list.
	 */
	private ChainedDictionary<String, GenericList<SubtableRecord>> subtables = new
            ChainedDictionary<String, GenericList<SubtableRecord>>();

	public CmapTable(BinaryReader reader)
	{
		// Subtable offsets in the records count from the start of the table, so the position is
		// saved before the version field is read.
		int startpos =
				(int) reader.getStream().getPosition();

		if ( TypeUtil.castToInt32(reader.readUInt16(), 8) != 0 )
		{
			throw new InvalidOperationException(
					"Unexpected cmap table version.");
		}

		final int numberTables = TypeUtil.castToInt32(reader.readUInt16(), 8);

		// Each record is platform, encoding, then a 32-bit offset; after following the offset the
		// reader returns to saveposition so that the next record is read in sequence.
		for (int i = 0; i <= numberTables - 1; i++)
		{
			int platformID = reader.<Integer>readUInt16();
			int encodingID = reader.<Integer>readUInt16();
			int offset = reader.readInt32();

			int saveposition = (int) reader.getStream().getPosition();
			reader.getStream().seek(startpos + offset, 0);

			// readTable later continues from the position just after the format and any extra
			// field.
			int format = reader.<Integer>readUInt16();

			// the formats above 6 carry one more 16-bit field, skip it
			if ( TypeUtil.castToInt16(format, 8) > 6 )
			{
				reader.readUInt16();
			}

			// read in each format

			CmapSubtable cmap = null;

			// Formats other than 2, 4, 6 and 10 leave cmap null and are skipped without error.
			switch (format)
			{
				case 2:
					cmap = new CMapReader(platformID, encodingID, this);
					break;
				case 4:
					// As the operators group, format 4 is accepted for platform 0 with any
					// encoding, or for platform 3 with encoding 0 or 1.
					if ( TypeUtil.castToInt16(platformID, 8) == 0 ||
                            TypeUtil.castToInt16(platformID, 8) == 3
                            && (TypeUtil.castToInt16(encodingID, 8) == 1 || TypeUtil.castToInt16(encodingID, 8) == 0) )
					{
						cmap = new CmapFormat4(platformID, encodingID, this);
					}
					break;
				case 6:
					cmap = new CmapFormat6(platformID, encodingID, this);
					break;
				case 10:
					cmap = new RangeCMap(platformID, encodingID, this);
					break;
			}
			if (cmap != null)
			{
                cmap.readTable(reader);

                SubtableRecord rec = new SubtableRecord(
                        platformID, encodingID, TypeUtil.castToInt32(format, 8), this);
                rec.subtable = cmap;
                String key = tableKey(platformID, encodingID);

                if (!subtables.containsKey(key)) {
                    subtables.replace(key, new GenericList<SubtableRecord>());
                }

                subtables.get$(key).add(rec);
            }

			reader.getStream().seek(saveposition, 0);
		}

		// ensure we have subtables
		if (subtables.size() == 0)
		{
			throw new InvalidOperationException(
					"Cannot find a required cmap table.");
		}
	}

	/**
	 * Scans every list for the record holding the given subtable, compared with
	 * ObjectChecks.isSame, and disposes each cursor even on an early return; yields null if no
	 * record holds it.
	 */
	private SubtableRecord findFirstMatch(CmapSubtable subtable)
	{
        for (String key : subtables.keySet())
		{
            Cursor2 match = subtables.get$(key).disposableIterator();
			try
			{
				while (match.hasNext())
				{
					SubtableRecord r = (SubtableRecord) match.next();
					if (ObjectChecks.isSame(r.subtable, subtable))
					{
						return r;
					}
				}
			}
			finally
			{
				if (TypeUtil.isInstanceOf(match, Disposable2.class))
				{
					match.dispose();
				}
			}
		}
		return null;
	}

	/**
	 * Writes version 0 and a count of 1, then one encoding record followed by the best subtable's
	 * bytes; when getBestSubtable finds nothing, nothing is written at all.
	 */
	@Override
	final void writeFields(BinaryWriter writer)
	{
		// pick best subtable
		CmapSubtable tryCmap = getBestSubtable();

		// if not found drop it
		if (tryCmap == null)
		{
			return;
		}

		SubtableRecord[] recs = new SubtableRecord[] {
				findFirstMatch(tryCmap)};
		writer.writeShort(0);
		writer.writeShort(1);

		for (int i = 0; i <= recs.length - 1; i++)
		{
			SubtableRecord r = recs[i];

			// The subtable is serialized into a separate buffer first so that its byte length is
			// known before its data is appended.
			ByteBuffer2 stream = new ByteBuffer2();
			try
			{
				BinaryWriter writer2 = new BinaryWriter(stream);
				r.subtable.writeTable(writer2);
				stream.finish();

				stream.seek(0L);
                recs[i]._data = stream.toByteArray();
                recs[i]._length = recs[i]._data.length;
			}
			finally
			{
				stream.dispose();
			}

			writer.writeShort(TypeUtil.castToInt32(recs[i]._platformId, 8));
			writer.writeShort(TypeUtil.castToInt32(recs[i]._encodingId, 8));
			// The single subtable starts at byte 12: 2 bytes of version plus 2 bytes of count,
			// plus 8 bytes for the one record (2 platform, 2 encoding, 4 offset).
			writer.writeInt(12);
			TypeUtil.castToInt32(recs[i]._length, 10);
		}

		// produce subtables

		for (int i = 0; i <= recs.length - 1; i++)
		{
			writer.write(recs[i]._data, 0, recs[i]._data.length);
		}
	}

	/**
	 * Returns the subtables stored for that exact platform/encoding pair, or an empty array when
	 * the pair was never seen.
	 */
	public CmapSubtable[] findSubtables(int platformID, int encodingID)
	{
		String key = tableKey(platformID, encodingID);

		if (!subtables.containsKey(key))
		{
			return new CmapSubtable[0];
		}

		GenericList<SubtableRecord> recs0 = subtables.get$(key);

		SubtableRecord[] recs =
                recs0.toArray(new SubtableRecord[0]);

		GenericList<CmapSubtable> r = new GenericList<CmapSubtable>();

		for (SubtableRecord rec : recs)
		{
			r.add(rec.subtable);
		}

		return r.toArray(new CmapSubtable[0]);
	}

	/**
	 * The cast requires the best subtable to be a CmapFormat4. Without a best subtable, a new
	 * platform 3, encoding 1 format 4 subtable carrying the mapping is added, and getBestSubtable
	 * then ranks it first.
	 */
	final void addMapping(IntObjectMap map)
	{
		CmapSubtable tryCmap = getBestSubtable();
		if ( tryCmap != null )
		{
			(( CmapFormat4 )tryCmap).setMapping(map);
			return;
		}

		CmapFormat4 format4 =
				new CmapFormat4(3, 1, this);
		format4.setMapping(map);

		SubtableRecord r = new SubtableRecord(
                3, 1, 4, this);

		r.subtable = format4;

		String key = tableKey(3, 1);
		if (!subtables.containsKey(key))
		{
			subtables.replace(key, new GenericList<SubtableRecord>());
		}

		subtables.get$(key).add(r);
	}

	/**
	 * Returns the first record of the first non-empty list in the dictionary's iteration order, or
	 * null when every list is empty.
	 */
	public CmapSubtable getFirstSubtable()
	{
        Iterator iterator = subtables.disposableIterator();
        try
        {
            while (iterator.hasNext())
            {
                GenericList<SubtableRecord> recs =
                        (GenericList<SubtableRecord>) ((KeyValuePair) iterator.next()).getValue();
                if (recs.size() != 0) { return recs.getAt(0).subtable; }
            }

            return null;
        }
        finally
        {
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class))
            {
                ((Disposable2) iterator).dispose();
            }
        }
	}

	/**
	 * Looks only at the platform 3, encoding 0 key, so platform 0 subtables are not counted.
	 */
	public boolean hasUnicodeSubtable()
	{
		return findSubtables(3, 0).length > 0;
	}

	/**
	 Across a font will search by unicode then microsoft
	 */
	public CmapSubtable getBestSubtable()
	{
		// Candidates are collected in order: platform 0 or 2, and platform 3 with encoding 10 or
		// 4, are appended, while platform 3 with encoding 1 or 0 goes to the front and ends both
		// loops. For example, if 0_3 is seen and then 3_1, the list becomes [3_1, 0_3] and 3_1 is
		// returned; with only 3_10 and 0_3, whichever is seen first wins.
		GenericList<CmapSubtable> possible =
                new GenericList<CmapSubtable>();
		boolean stop = false;

        for (String key : subtables.keySet())
		{
			Cursor2 recs = subtables.get$(key).disposableIterator();

			try
			{
				while (recs.hasNext())
				{
					CmapSubtable cmap = ((SubtableRecord) recs.next()).subtable;
					int platformId = cmap.getPlatformId();

					if ( platformId == 2 ||
                            platformId == 0 )
					{
						possible.add(cmap);
					}
					else
					{
						if ( platformId == 3 )
						{
							// The mask keeps the encoding id as an unsigned 16-bit value.
							int encodingId = cmap.getEncodingId() & 0xffff;
							if ( encodingId == 1 || encodingId == 0 )
							{
								possible.insertAt(0, cmap);
								stop = true;
							}
							else if ( encodingId == 10 || encodingId == 4 )
							{
								possible.add(cmap);
							}
						}
					}

					if (stop)
					{
						break;
					}
				}
			}
			finally
			{
				if (TypeUtil.isInstanceOf(recs, Disposable2.class))
				{
					recs.dispose();
				}
			}

			// stop is checked again here so that the outer key loop also ends once a preferred
			// subtable is found.
			if (stop)
			{
				break;
			}
		}

		if ( possible.size() > 0 )
		{
			return possible.getAt(0);
		}

		return null;
	}
}
