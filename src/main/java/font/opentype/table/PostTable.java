package font.opentype.table;

import app.files.stream.ByteArrayStream;

/**
 * The post table: PostScript data of the font and the names of its glyphs. Version 1 uses the
 * standard Macintosh names, version 2 gives each glyph an index into them or into the names
 * stored in the table, and version 3 has no names.
 */
public class PostTable extends FontTableSegment {
    /**
     * The standard Macintosh glyph names, indexed as in version 1 and 2 tables.
     */
    private static final String[] STANDARD_NAMES = {
        ".notdef", ".null", "nonmarkingreturn", "space", "exclam", "quotedbl", "numbersign",
        "dollar", "percent", "ampersand", "quotesingle", "parenleft", "parenright", "asterisk",
        "plus", "comma", "hyphen", "period", "slash", "zero", "one", "two", "three", "four",
        "five", "six", "seven", "eight", "nine", "colon", "semicolon", "less", "equal",
        "greater", "question", "at", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
        "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "bracketleft",
        "backslash", "bracketright", "asciicircum", "underscore", "grave", "a", "b", "c", "d",
        "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
        "w", "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde", "Adieresis",
        "Aring", "Ccedilla", "Eacute", "Ntilde", "Odieresis", "Udieresis", "aacute", "agrave",
        "acircumflex", "adieresis", "atilde", "aring", "ccedilla", "eacute", "egrave",
        "ecircumflex", "edieresis", "iacute", "igrave", "icircumflex", "idieresis", "ntilde",
        "oacute", "ograve", "ocircumflex", "odieresis", "otilde", "uacute", "ugrave",
        "ucircumflex", "udieresis", "dagger", "degree", "cent", "sterling", "section",
        "bullet", "paragraph", "germandbls", "registered", "copyright", "trademark", "acute",
        "dieresis", "notequal", "AE", "Oslash", "infinity", "plusminus", "lessequal",
        "greaterequal", "yen", "mu", "partialdiff", "summation", "product", "pi", "integral",
        "ordfeminine", "ordmasculine", "Omega", "ae", "oslash", "questiondown", "exclamdown",
        "logicalnot", "radical", "florin", "approxequal", "Delta", "guillemotleft",
        "guillemotright", "ellipsis", "nonbreakingspace", "Agrave", "Atilde", "Otilde", "OE",
        "oe", "endash", "emdash", "quotedblleft", "quotedblright", "quoteleft", "quoteright",
        "divide", "lozenge", "ydieresis", "Ydieresis", "fraction", "currency",
        "guilsinglleft", "guilsinglright", "fi", "fl", "daggerdbl", "periodcentered",
        "quotesinglbase", "quotedblbase", "perthousand", "Acircumflex", "Ecircumflex",
        "Aacute", "Edieresis", "Egrave", "Iacute", "Icircumflex", "Idieresis", "Igrave",
        "Oacute", "Ocircumflex", "apple", "Ograve", "Uacute", "Ucircumflex", "Ugrave",
        "dotlessi", "circumflex", "tilde", "macron", "breve", "dotaccent", "ring", "cedilla",
        "hungarumlaut", "ogonek", "caron", "Lslash", "lslash", "Scaron", "scaron", "Zcaron",
        "zcaron", "brokenbar", "Eth", "eth", "Yacute", "yacute", "Thorn", "thorn", "minus",
        "multiply", "onesuperior", "twosuperior", "threesuperior", "onehalf", "onequarter",
        "threequarters", "franc", "Gbreve", "gbreve", "Idotaccent", "Scedilla", "scedilla",
        "Cacute", "cacute", "Ccaron", "ccaron", "dcroat"
    };

    private long version;
    private long italicAngle;
    private short underlinePosition;
    private short underlineThickness;
    private long fixedPitch;
    private String[] glyphNames = new String[0];

    PostTable(ParseNode node, long offset, long length, long checksum) {
        super(node, offset, length, checksum);
    }

    /**
     * A version 3 table, with no glyph names.
     */
    PostTable(TrueTypeFont4 owner, TrueTypeFont3 font) {
        super(owner, font);
        this.version = 0x30000L;
    }

    @Override
    final void loadFromStream(FontDataReader reader) {
        super.loadFromStream(reader);
        reader.seek(getOffset() & 0xffffffffL);
        this.version = reader.readUInt32();
        this.italicAngle = reader.readUInt32();
        this.underlinePosition = reader.readInt16();
        this.underlineThickness = reader.readInt16();
        this.fixedPitch = reader.readUInt32();
        // minMemType42, maxMemType42, minMemType1 and maxMemType1
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt32();

        if (this.version == 0x10000L) {
            this.glyphNames = STANDARD_NAMES.clone();
        } else if (this.version == 0x20000L) {
            int count = reader.readUInt16() & 0xffff;
            int[] indexes = new int[count];
            int stored = 0;
            for (int i = 0; i < count; i++) {
                indexes[i] = reader.readUInt16() & 0xffff;
                if (indexes[i] >= STANDARD_NAMES.length) {
                    stored = Math.max(stored, indexes[i] - STANDARD_NAMES.length + 1);
                }
            }
            String[] storedNames = new String[stored];
            long end = (getOffset() & 0xffffffffL) + getLength();
            for (int i = 0; i < stored && reader.readPosition() < end; i++) {
                int size = reader.readUnsignedByte() & 0xff;
                storedNames[i] = reader.readString(size, "ascii", false);
            }
            this.glyphNames = new String[count];
            for (int i = 0; i < count; i++) {
                this.glyphNames[i] = indexes[i] < STANDARD_NAMES.length
                        ? STANDARD_NAMES[indexes[i]]
                        : storedNames[indexes[i] - STANDARD_NAMES.length];
            }
        }
    }

    /**
     * The name of the glyph, or null when the table has none for it.
     */
    /**
     * The table version as a number (the stored value is 16.16 fixed point): 1.0, 2.0 or 3.0.
     */
    public float getVersion() {
        return this.version / 65536f;
    }

    public String getGlyphName(int glyphId) {
        ensureLoaded();
        return glyphId >= 0 && glyphId < this.glyphNames.length ? this.glyphNames[glyphId] : null;
    }

    /**
     * The first glyph with the name, or 0 (the .notdef glyph) when no glyph has it.
     */
    public int lookupName(String name) {
        ensureLoaded();
        for (int i = 0; i < this.glyphNames.length; i++) {
            if (name != null && name.equals(this.glyphNames[i])) {
                return i;
            }
        }
        return 0;
    }

    public int findGlyph(String name) {
        return lookupName(name);
    }

    /**
     * A table held in memory is written as version 3, without names.
     */
    @Override
    void writeTo(byte[][] data, long[] lengths, long[] checksums) {
        if (isInMemory()) {
            ByteArrayStream stream = new ByteArrayStream();
            try {
                BinaryWriter writer = new BinaryWriter(stream, true);
                try {
                    writer.writeUInt32Value(0x30000L);
                    writer.writeUInt32Value(this.italicAngle);
                    writer.writeShort(this.underlinePosition);
                    writer.writeShort(this.underlineThickness);
                    writer.writeUInt32Value(this.fixedPitch);
                    writer.writeUInt32Value(0);
                    writer.writeUInt32Value(0);
                    writer.writeUInt32Value(0);
                    writer.writeUInt32Value(0);
                    FontTableSegment.lock(writer, stream, data, lengths, checksums);
                } finally {
                    writer.dispose();
                }
            } finally {
                stream.dispose();
            }
        } else {
            super.writeTo(data, lengths, checksums);
        }
    }
}
