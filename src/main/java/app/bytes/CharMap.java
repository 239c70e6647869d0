package app.bytes;

import app.collections2.HashTable;
import app.lib.core.engine.text.font.io.CharUtil;

/** 
Maps Unicode characters to glyph entries.
*/
public class CharMap
{
private CmapEntry subtable;
private final HashTable table;
private boolean fallbackEnabled;

public CharMap(boolean enableFallbacks) {
	super();
	table = new HashTable();
	this.fallbackEnabled = enableFallbacks;
	}

/** <summary>
Returns the current subtable.
</summary>
*/
public final CmapEntry getSubtable() { return subtable; }

public final CmapEntry getMapping(char character) {
	CmapEntry entry = (CmapEntry)table.fetch(character);
	if (entry != null) {
		return entry;
		}
	else if (fallbackEnabled) {
		// retry with the alternate form of the character
		char fallback = CharUtil.isPrivateUse(character) ? CharUtil.fromPrivateUse(character) : CharUtil.toPrivateUse(character);
		return (CmapEntry)table.fetch(fallback);
		}
	
	return null;
}

/** 
Adds an entry keyed by its character.
*/
public final void addSubtable(CmapEntry entry) {
	table.replace(entry.getCharacter(), entry);
}

public final void setSubtable(CmapEntry value) { subtable = value; }

} /* class CharMap */
