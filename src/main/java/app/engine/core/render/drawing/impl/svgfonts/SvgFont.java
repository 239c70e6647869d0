package app.engine.core.render.drawing.impl.svgfonts;

import app.collections2.HashTable;

/**
 * A font declared in an svg document by a font element: its family, its em size and the path
 * data of its glyphs, by unicode text and by id.
 */
public class SvgFont {
    public String familyName;

    public String unitsPerEm;

    public HashTable glyphsByUnicode = new HashTable();

    public HashTable glyphsById = new HashTable();
}
