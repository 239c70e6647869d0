/*
 * Parses a cmap table from a BinaryReader positioned at its start and picks the subtable used to
 * build a CharMap. The constructor walks the encoding records, jumps to each subtable's offset,
 * reads the formats it handles and groups them in a HashTable under a key built from platform and
 * encoding id. getBestSubtable, getFirstSubtable and getSubtables then query only that map, and
 * getCharMap tries the best subtable before the first stored one.
 */
package app.bytes;

import app.mapping.GenericList;
import app.dex.util.access.TypeUtil;
import subtable.CmapFormat4;
import subtable.CmapFormat6;
import subtable.CmapSubtable;
import subtable.MultiLookupTable;
import subtable.SingleLookupTable;
import app.collections2.HashTable;
import app.collections2.MapEntry;
import app.array.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.InvalidOperationException;
import app.font.config.BinaryReader;

import java.util.Iterator;

public class CmapTable extends TableBase 
{
/**
 * Pattern passed to SystemStrings.format with platform id and encoding id; getSubtables and
 * hasUnicodeSubtable find entries only because they build their keys the same way.
 */
private String keyPattern;

/**
 * Maps a key string to a GenericList of SubtableEntry in read order, so one key can hold several
 * subtables.
 */
private HashTable subtableMap;

public CmapTable(BinaryReader reader) {
	super();
	this.keyPattern = "{0}_{1}";
	this.subtableMap = new HashTable();
	// Record offsets are relative to the table start, so this position is captured before anything
	// is read.
	int tableOffset = (int)reader.getInput().position();
	int versionCode = reader.readUnsignedShort() & 0xffff;
	if (versionCode != 0) {
		throw new InvalidOperationException("Unexpected cmap table version.");
		}
	int subtableCount = reader.readUnsignedShort() & 0xffff;
	for (int i = 0; i < subtableCount; i++) {
		int platformId = reader.readUnsignedShort();
		int encodingId = reader.readUnsignedShort();
		int offset = reader.readInt();
		// Saved so the reader can return to the next encoding record after reading the subtable
		// body.
		int origPosition = (int)reader.getInput().position();
		reader.getInput().seek(tableOffset + offset);
		int format = reader.readUnsignedShort();
		int formatCode = format & 0xffff;
		if (formatCode > 6) {
			// skip the extra header field of the wider formats
			reader.readUnsignedShort();
			}
		
		CmapSubtable entry = null;
		// Formats 4, 2, 10 and 6 are handled; any other format leaves entry null and the record is
		// skipped.
		switch (format) {
			case 4 :
				int platformCode = platformId & 0xffff;
				// Format 4 is kept only for platform 0, or platform 3 with encoding 0 or 1;
				// platform 3 with encoding 10, for example, breaks out with entry still null.
				if (platformCode != 0 &&
					(platformCode != 3 || (encodingId & 0xffff) != 1 && (encodingId & 0xffff) != 0)) {
					break;
					}
				entry = new CmapFormat4(platformId, encodingId, this);
				break;
			case 2 :
				entry = new MultiLookupTable(platformId, encodingId, this);
				break;
			case 10 :
				entry = new SingleLookupTable(platformId, encodingId, this);
				break;
			case 6 :
				entry = new CmapFormat6(platformId, encodingId, this);
				break;
			}
		if (entry != null) {
			entry.read(reader);
			// The SubtableEntry constructor creates its own subtable, which the next line replaces
			// with the one just read.
			SubtableEntry subtableEntry = new SubtableEntry(platformId, encodingId, formatCode, this);
			subtableEntry.subtable = entry;
			String key = formatKey(platformId, encodingId);
			// The first subtable for a key creates its list; later ones with the same platform and
			// encoding are appended.
			if (! subtableMap.containsKey(key)) {
				subtableMap.replace(key, new GenericList<SubtableEntry>());
				}
			((GenericList<SubtableEntry>)subtableMap.fetch(key)).append(subtableEntry);
			}
		// Restores the record position; without it the next iteration would read subtable bytes as
		// an encoding record.
		reader.getInput().seek(origPosition);
		}
	
	// Throws when no record had a handled format, so the later lookups always have at least one
	// entry.
	if (subtableMap.size() == 0) {
		throw new InvalidOperationException("Cannot find a required cmap table.");
		}
	}

private String formatKey(int platformId, int encodingId) {
	return SystemStrings.format(keyPattern, platformId, encodingId);
}

/**
 * Platform 0 and 2 subtables and platform 3 with encoding 4 or 10 are appended; platform 3 with
 * encoding 0 or 1 goes to the front and ends the search. If a platform 0 subtable is met before a
 * 3/1 one, the 3/1 one is returned; an empty list gives null.
 */
public final CmapSubtable getBestSubtable() {
	GenericList<CmapSubtable> subtables = new GenericList<CmapSubtable>();
	Iterator keys = subtableMap.keySet().iterator();
	boolean found = false;
	try {
		while (keys.hasNext()) {
			String key = (String)keys.next();
			GenericList.Enumerator entries = ((GenericList<SubtableEntry>)subtableMap.fetch(key)).enumerate();
			try {
				while (entries.hasNext()) {
					CmapSubtable subtable = ((SubtableEntry)entries.next()).subtable;
					switch (subtable.getPlatformId()) {
						case 2 :
						case 0 :
							subtables.append(subtable);
							break;
						case 3 :
							switch (subtable.getEncodingId() & 0xffff) {
								case 0 :
								case 1 :
									// preferred subtable goes first and ends the search
									subtables.insertAt(0, subtable);
									found = true;
									break;
								case 10 :
								case 4 :
									subtables.append(subtable);
									break;
								}
							break;
						}
					if (found) {
						break;
						}
					}
				} finally {
				if (TypeUtil.isInstanceOf(entries, Disposable2.class)) {
					entries.dispose();
					}
				}
			
			if (found) {
				break;
				}
			}
		} finally {
		if (TypeUtil.isInstanceOf(keys, Disposable2.class)) {
			((Disposable2)keys).dispose();
			}
		}
	
	return subtables.size() > 0 ? subtables.itemAt(0) : null;
}

/**
 * Only when both lookups give null is an empty CharMap returned, with fallbacks enabled if a
 * platform 3, encoding 0 subtable exists.
 */
public final CharMap getCharMap(HorizontalMetrics glyphTable) {
	CmapSubtable selectedSubtable = getBestSubtable();
	if (selectedSubtable != null) {
		return selectedSubtable.buildGlyphMap(glyphTable);
		}
	else {
		selectedSubtable = getFirstSubtable();
		if (selectedSubtable != null) {
			return selectedSubtable.buildGlyphMap(glyphTable);
			}
		else {
			return new CharMap(hasUnicodeSubtable());
			}
		}
	}

/**
 * Returns a new array in stored order, empty when nothing was kept under that platform and
 * encoding.
 */
public final CmapSubtable[] getSubtables(int platform, int encoding) {
	String key = formatKey(platform, encoding);
	if (! subtableMap.containsKey(key)) {
		return new CmapSubtable[0];
		}
	else {
		SubtableEntry[] entries = ((GenericList<SubtableEntry>)subtableMap.fetch(key)).toArray(new SubtableEntry[0]);
		GenericList<CmapSubtable> result = new GenericList<>();
		for (CmapTable.SubtableEntry entry : entries)
			{
			result.append(entry.subtable);
			}
		return result.toArray(new CmapSubtable[0]);
		}
	}

/**
 * Skips empty lists and returns the first subtable of the first non-empty one, or null when none
 * exists.
 */
public final CmapSubtable getFirstSubtable() {
	Iterator _enum = subtableMap.enumerate();
	try {
		GenericList<SubtableEntry> values;
		do {
			if (!_enum.hasNext()) {
				return null;
				}
			values = (GenericList<SubtableEntry>)((MapEntry)_enum.next()).getValue();
			} while (values.size() == 0);
		return values.itemAt(0).subtable;
		} finally {
		if (TypeUtil.isInstanceOf(_enum, Disposable2.class)) {
				((Disposable2)_enum).dispose();
				}
		}
	}

public final boolean hasUnicodeSubtable() {
	return getSubtables(3, 0).length > 0;
	}

/**
 * Pairs the platform and encoding ids with a parsed subtable; formatId is accepted but not stored.
 */
static final class SubtableEntry {
	public int platformId;
	public int encodingId;
	public CmapSubtable subtable;
	public SubtableEntry(int platformId, int encodingId, int formatId, TableBase table) {
		super();
		this.platformId = platformId;
		this.encodingId = encodingId;
		this.subtable = new CmapFormat4(platformId, encodingId, table);
		}
	
	} /* class SubtableEntry */
}
