/*
 * Draws glyphs by running a charstring parser over subtable data, and maps glyph names to codes
 * through a CffEncoding. Callers supply the per-glyph parser states and the default state through
 * setGlyphs and setDefaultGlyph. setDefaultGlyph must come before getGlyphById or isFixedWidth,
 * because both dereference the default state. Name lookups resolve a name to a code, then go
 * through getGlyphMetrics and getGlyphById, which builds a fresh FontGlyph on each call.
 */
package font.opentype.table;

import app.collections.dictionary.ObjectList;
import app.collect.ObjectUtil;
import font.encoding.glyphlist.GlyphNameUtil;

public class TrueTypeFont extends FontProgram {
    private String name;
    private String postScriptName;
    /**
     * Indexed by the low byte of the glyph-data lookup; when null or empty, every glyph uses
     * defaultGlyph.
     */
    private FontParserState[] glyphs;
    private FontParserState defaultGlyph;
    private Object glyphLock = new Object();
    private Object cacheLock = new Object();
    private ReciprocalCache metrics;
    private FontTables glyfTable;
    private CffEncoding cffEncoding;
    private FontSource owner;
    private int style;
    private ObjectList<Integer> glyphIdCache;

    TrueTypeFont(FontSource source) {
        this.metrics = new ReciprocalCache(this);
        this.glyfTable = new FontTables();
        this.cffEncoding = new CffEncoding(this);
        this.owner = source;
        this.style = 0;
        this.glyphIdCache = new ObjectList<Integer>();
    }

    final ObjectList<Integer> getGlyphIdCache() {
        return this.glyphIdCache;
    }

    @Override
    public int getFlags() {
        return this.style;
    }

    public boolean isFixedWidth() {
        return this.defaultGlyph.getLexer().isCid;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public FontGlyph getGlyphMetrics(GlyphRef key) {
        // IntValue keys go by id and GlyphName keys by name, where an unknown name gives null; any
        // other key type throws FontFormatException.
        IntValue intKey = ObjectUtil.cast(key, IntValue.class);
        if (intKey != null) {
            return this.getGlyphById(intKey.getValue());
        }
        GlyphName strKey = ObjectUtil.cast(key, GlyphName.class);
        if (strKey == null) {
            throw new FontFormatException("String name Glyph ID is not supported for this font type.");
        }
        return this.getGlyphByName(strKey.getName());
    }

    @Override
    public TableAccess getKerningTable() {
        return new Type1FontProxy(this);
    }

    final void setDefaultGlyph(FontParserState glyph) {
        this.defaultGlyph = glyph;
    }

    @Override
    public String getFullName() {
        return this.postScriptName;
    }

    final void setGlyphs(FontParserState[] newGlyphs) {
        this.glyphs = newGlyphs;
    }

    public FontGlyph getGlyphById(int id) {
        FontParserState glyphState = this.defaultGlyph;
        if (this.glyphs != null && this.glyphs.length != 0) {
            // Only the low 8 bits of the lookup count, and an index past the array falls back to
            // the default state.
            int cIndex = this.glyfTable.getGlyphData().lookup(id) & 255;
            if (cIndex < this.glyphs.length) {
                glyphState = this.glyphs[cIndex];
            }
        }
        // The scale is the reciprocal of the first matrix element, taken from the glyph's own
        // transform or else the shared font matrix; an element of 0.001 gives 1000.
        double dpi = 1.0 / (glyphState.getLexer().transform != null ? glyphState.getLexer().transform : FontState.fontMatrix).toArray()[0];
        // Single-element arrays act as out-parameters that findRange fills.
        int[] mappedIndex = new int[]{0};
        int[] widthMetric = new int[]{0};
        this.glyfTable.getSubTables().findRange(id, mappedIndex, widthMetric);
        int charCode = mappedIndex[0];
        int transform = widthMetric[0];
        // The parser type always comes from the default state, even when glyphState is a per-glyph
        // state.
        AbstractFontProgram parser = new HintMaskProcessor(this.defaultGlyph.getLexer().charstringType);
        FontGlyph font = new FontGlyph();
        GlyphOutlineBuilder builder = new GlyphOutlineBuilder(parser, this, glyphState, font);
        // The loader and the scale must be set before run, which feeds the builder while decoding
        // the byte range that findRange chose.
        parser.setLoader(builder);
        builder.getPointSink().setScale(dpi);
        parser.run(new ByteReaderStack(this.glyfTable.getSubTables().getData(), charCode, transform));
        return font;
    }

    final FontParserState[] getGlyphs() {
        return this.glyphs;
    }

    final FontParserState getDefaultGlyph() {
        return this.defaultGlyph;
    }

    @Override
    public int getGlyphCount() {
        return 2;
    }

    public FontGlyph getGlyphByName(String name) {
        int id = this.findGlyphId(name);
        if (id != -1) {
            return this.getGlyphById(id);
        }
        return null;
    }

    @Override
    public FontSource getFontSource() {
        return this.owner;
    }

    final FontTables getGlyfTable() {
        return this.glyfTable;
    }

    @Override
    public int getGlyphCount2() {
        return this.glyfTable.getSubTables().getSymbolCount();
    }

    // Sums the metric of the first known glyph name of each character, scaled by fontSize / 1000.
    @Override
    public double getDoubleProperty(String text, double fontSize) {
        // getEncoding always returns the CffEncoding field, so this cast holds.
        StringIntMap nameToId = ((CffEncoding) this.getEncoding()).getNameToCode();
        // Each character tries its candidate names in order; the first name found whose glyph is
        // non-null adds its origin X, and characters with no match add nothing, so a total of 1200
        // at fontSize 10 returns 12.
        double total = 0.0;
        for (int i = 0; i < text.length(); ++i) {
            int count = GlyphNameUtil.nameCount(text.charAt(i));
            for (int j = 0; j < count; ++j) {
                String key = GlyphNameUtil.nameAt(text.charAt(i), j);
                if (nameToId.contains(key)) {
                    int code = nameToId.get(key);
                    FontGlyph value = this.getGlyphMetrics(new IntValue(code));
                    if (value != null) {
                        total += value.getOriginX();
                        break;
                    }
                }
            }
        }
        return total * fontSize / 1000.0;
    }

    final int findGlyphId(String name) {
        CffEncoding encoding = ObjectUtil.cast(this.getEncoding(), CffEncoding.class);
        if (encoding != null) {
            // This uses the full name-to-code map, unlike getDoubleProperty; the code is narrowed
            // to a char before the encoding maps it to a glyph id, and -1 means the name is
            // absent.
            StringIntMap cmap = encoding.getNameToCodeAll();
            if (cmap.contains(name)) {
                return ((IntValue) this.getEncoding().glyphFor((char) cmap.get(name))).getValue();
            }
        }
        return -1;
    }

    @Override
    public GlyphCodec getEncoding() {
        return this.cffEncoding;
    }

    @Override
    public DoubleTransform getMetrics() {
        return this.metrics;
    }
}
