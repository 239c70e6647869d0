/*
 * Reads one record in fixed order: four chars as text, then platform, encoding and language ids as
 * ints.
 */
package app.bytes;

import app.arrays.dynamic.SystemStrings;
import app.font.config.BinaryReader;

public class NameRecord
{
public String text;
public int platformId;
public int encodingId;
public int languageId;

public NameRecord(BinaryReader reader) {
	super();
	this.text = SystemStrings.fromCharsOrEmpty(reader.readChars(4));
	this.platformId = reader.readInt();
	this.encodingId = reader.readInt();
	this.languageId = reader.readInt();
	}

} /* class NameRecord */
