/*
 * Holds a glyph id and a flags value, given directly or read from a BinaryReader as an unsigned
 * short followed by a signed short. Every copy goes through copyTo: duplicate fills a fresh
 * instance, and clone, cloneValue and accept reuse it.
 */
package app.bytes;

import app.dex.util.access.ValueBase;
import app.arrays.dynamic.ObjectChecks;
import app.font.config.BinaryReader;

public class GlyphEntry extends ValueBase<GlyphEntry> 
{
public int glyphId;

public short flags;

public GlyphEntry() {
	super();
	}

public GlyphEntry(int glyph, short flags) {
	super();
	this.glyphId = glyph;
	this.flags = flags;
	}

public GlyphEntry(BinaryReader reader) {
	super();
	this.glyphId = reader.readUnsignedShort();
	this.flags = reader.readShort();
	}

@Override
public void accept(Object target) {
	copyTo((GlyphEntry)target);
	}

@Override
public Object clone() {
	return duplicate();
	}

/**
 * Null gives false, the same reference gives true, another type gives false; otherwise both fields
 * must match.
 */
public boolean equals(Object obj) {
	if (ObjectChecks.isSame((GlyphEntry)null, obj)) {
		return false;
		}
	else if (ObjectChecks.isSame(this, obj)) {
		return true;
		}
	else if (! (obj instanceof GlyphEntry)) {
		return false;
		}
	GlyphEntry other = (GlyphEntry)obj;
	return other.glyphId == glyphId && other.flags == flags;
	}

@Override
public Object cloneValue() {
	return duplicate();
	}

public GlyphEntry duplicate() {
	GlyphEntry result = new GlyphEntry();
	copyTo(result);
	return result;
	}

public void copyTo(GlyphEntry dest) {
	dest.glyphId = this.glyphId;
	dest.flags = this.flags;
	}

} /* class GlyphEntry */
