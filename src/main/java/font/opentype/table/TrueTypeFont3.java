/*
 * Represents a TrueType or OpenType font as a set of tables, held in a TrueTypeFont4. The tables
 * are either registered one by one from a parsed file through addGlyph, or created blank by the
 * no-argument constructor. A listener on the name table copies name ids 1, 2, 4 and 6 into cached
 * fields such as fontName and style, and the setters write their values back into that table.
 * Glyph lookups go to a lazily loaded program built from the cff table when one loads, and
 * otherwise to the glyf and post tables. addOutline appends glyphs and keeps loca, hhea, hmtx and
 * maxp in step. subsetFont builds a fresh font that copies hinting, metrics, OS/2 data and name
 * strings from a source.
 */
package font.opentype.table;

import app.array.Empty;
import app.array.NotImplementedFailure;
import app.array.StringUtil;
import app.array.ValueVisitor;
import app.collect.ObjectUtil;
import app.collect.StringIndex;
import app.collections.dictionary.ObjectList;
import java.util.Iterator;

/**
 * Holds the table set plus cached name and style values, which are kept current by name-table
 * events.
 */
public class TrueTypeFont3 extends FontProgram {
    /**
     * The position of each tag is the case number in the switch of addGlyph, so reordering or
     * inserting tags changes which table class a tag builds. Tags are lowercased and normalized
     * before lookup, so "OS/2" finds "os/2".
     */
    private static final StringIndex KNOWN_TABLES = new StringIndex("name", "maxp", "head", "glyf", "loca", "cmap", "hhea", "hmtx", "post", "kern", "cff", "cvt", "fpgm", "prep", "os/2", "gdef", "gpos", "gsub");
    /**
     * Loaded once by getFontProgram; it stays null when the font has no cff table with data.
     */
    private FontProgram fontProgram;
    private boolean initialized;
    private FontSource source;
    private String fontName;
    private Object loadLock = new Object();
    private NameTable fullNameTable;
    private TrueTypeCounter glyphMetrics;
    private Object nameLock = new Object();
    private Object cjkLock = new Object();
    private TrueTypeFont4 tables;

    /**
     * With a CFF program, delegates the name to it. Otherwise the post table turns the name into a
     * glyph id, which getGlyphById resolves. Returns null when there is neither a program nor a
     * post table.
     */
    public FontGlyph getGlyphByName(String name) {
        return getFontProgram() != null ?
                ((TrueTypeFont) getFontProgram()).getGlyphByName(name) :
                (getTables().getPostTable() != null ?
                        getGlyphById(getTables().getPostTable().lookupName(name)) : null);
    }

    @Override
    public GlyphCodec getEncoding() {
        return glyphLookup;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    private ObjectList<String> addedNames = new ObjectList<>();
    private boolean cjkFlag = false;
    private ObjectList<NamedSection> pendingEntries = new ObjectList<>();
    private String fullName;
    private String styleName;
    private CodePageEncoding glyphLookup = new CodePageEncoding(this);
    private int style;
    private NameTable postScriptNameTable;
    /**
     * Tests run in order and the first match returns true: the factory instance, a fingerprint of
     * the fpgm program, substrings of the font name, and finally the OS/2 vendor id for names
     * containing "+___".
     */
    final boolean isCjkFont() {
        if (FactoryHolder.getInstance().isApplicable())
            return true;
        // A font that has a name table skips the fpgm test entirely.
        if (getTables().getNameTable() == null && getTables().getFpgmTable() != null) {
            // The fpgm fingerprint applies only to fonts without a name table. The cheaper size
            // test runs first so getProgram() is called only on a candidate.
            if (getTables().getFpgmTable().getProgram().size() == 441) {
                HintedTable hinted = getTables().getFpgmTable();
                hinted.getProgram();
                // Both the program size and the byte length must equal their fixed values for a
                // match.
                if (hinted.programBytes.length == 36963)
                    return true;
            }
        }
        // Without a font name none of the name-based tests run, and the method falls through to
        // false.
        if (getName() != null) {
            if (StringUtil.indexOf(getName(), "MingLi") >= 0)
                return true;
            if (StringUtil.indexOf(getName(), "DFKai") >= 0)
                return true;
            // Reaching this branch needs an OS/2 table whose vendor id has at least four bytes.
            if (StringUtil.indexOf(getName(), "+___") >= 0) {

                // Vendor id "DYNA"
                if (ObjectUtil.unsignedByte(Byte.valueOf(getTables().getOs2Table().getVendorId()[0]), 6) == 'D'
                        && ObjectUtil.unsignedByte(Byte.valueOf(getTables().getOs2Table().getVendorId()[1]), 6) == 'Y'
                        && ObjectUtil.unsignedByte(Byte.valueOf(getTables().getOs2Table().getVendorId()[2]), 6) == 'N'
                        && ObjectUtil.unsignedByte(Byte.valueOf(getTables().getOs2Table().getVendorId()[3]), 6) == 'A')
                    return true;
            }
        }
        return false;
    }

    /**
     * The style bits are recomputed even when there is no name table, for example "Bold Italic"
     * gives 6. Name id 2 is written only if the table exists.
     */
    public void setStyleName(String name) {
        styleName = name;
        style = styleFromName(name);
        if (getTables().getNameTable() != null)
            getTables().getNameTable().setNameEntry(2, styleName);
    }

    /**
     * The field is always set, but name id 4 is written only for a non-null name when a name table
     * exists.
     */
    public void setFullName(String name) {
        fullName = name;
        if (getTables().getNameTable() != null && fullName != null)
            getTables().getNameTable().setNameEntry(4, fullName);
    }

    /**
     * Resolves the name through the post table and then gathers that glyph's components. With no
     * post table, output is left unchanged.
     */
    public void collectByName(String name, ObservableList output) {
        if (getFontProgram() != null)
            throw new NotImplementedFailure("TTF fonts support with CFF inside is not implemented");
        if (getTables().getPostTable() != null) {
            collectComponents(getTables().getPostTable().lookupName(name), output);
        }
    }

    /**
     * A numeric ref is used directly as a glyph id, a name goes through collectByName, and any
     * other ref type adds nothing.
     */
    public void collectByRef(GlyphRef ref, ObservableList output) {
        IntValue glyphId = ObjectUtil.cast(ref, IntValue.class);
        if (glyphId != null) {
            collectComponents(glyphId.getValue(), output);
            return;
        }
        GlyphName glyphName = ObjectUtil.cast(ref, GlyphName.class);
        if (glyphName != null)
            collectByName(glyphName.getName(), output);
    }

    /**
     * Double-checked locking under loadLock makes the load run at most once. initialized becomes
     * true even when nothing loads, so a font without CFF data is not re-examined.
     */
    public FontProgram getFontProgram() {
        if (!initialized) {
            synchronized (loadLock) {
                if (!initialized) {
                    if (getTables().getCffTable() != null && getTables().getCffTable().getTable() != null)
                        fontProgram = fromStream(2, getTables().getCffTable().getTable());
                    initialized = true;
                }
            }
        }
        return fontProgram;
    }

    /**
     * Returns the glyph index for the outline, appending it to the glyf data when it is not yet
     * cached.
     */
    public int addOutline(FontGlyph transformat) {
        // Components of a composite are added first, recursively, so they have indexes before the
        // composite itself is stored.
        if (transformat instanceof GlyphMerger) {
            Iterator iterator = ((GlyphMerger) transformat).getComponents().iterator();
            while (iterator.hasNext())
                addOutline(((TablePair) iterator.next()).getFirst());
        }
        if (!getTables().getGlyfTable().isCached(transformat)) {
            if (getTables().getGlyfTable() != null) {
                // The maxp getRevision value is the next free index, because it is read before the
                // append and incremented for each appended glyph.
                int index = getTables().getMaxpTable().getRevision();
                byte[][] output = {null};
                boolean[] ext = {false};
                getTables().getGlyfTable().loadGlyphBytes(transformat, output, ext);
                byte[] glyphData = output[0];
                boolean appendLength = ext[0];
                // Seeding loca with 0 makes the last offset always the current end of the glyph
                // data.
                if (getTables().getLocaTable().getOffsets().size() == 0)
                    getTables().getLocaTable().getOffsets().add(0);
                // Only when loadGlyphBytes reports that bytes were produced are loca, hhea, hmtx
                // and maxp extended. Otherwise the index is returned with no tables changed.
                if (appendLength) {
                    long nextOffset = getTables().getLocaTable().getOffsets().get(getTables().getLocaTable().getOffsets().size() - 1);

                    // The mask treats the last offset as an unsigned 32-bit value. For example,
                    // loca [0, 120] and a 40-byte glyph appends 160.
                    getTables().getLocaTable().getOffsets().add((nextOffset & 0xffffffffL) + glyphData.length);
                    getTables().getHheaTable().setFlags(getTables().getHheaTable().getFlags() + 1);
                    // The hmtx entry takes the glyph's originX and minX, truncated to int and
                    // short.
                    getTables().getHmtxTable().getItems().add(new EncodedSegment.ItemEntry((int) transformat.getOriginX(), (short) transformat.getMinX()));
                    getTables().getMaxpTable().setRevision(getTables().getMaxpTable().getRevision() + 1);
                }
                return index;
            }
            // Without a glyf table nothing is added and index 0 is returned.
            return 0;
        }
        return getTables().getGlyfTable().getGlyphIndex(transformat);
    }

    public TrueTypeFont4 getTables() {
        return tables;
    }

    /**
     * The tables of the font file; the same as getTables.
     */
    public TrueTypeFont4 getFontFile() {
        return tables;
    }

    /**
     * The CFF outlines of an OpenType font; null for a font with TrueType outlines.
     */
    public NamedTable getOpenTypeData() {
        return tables.getCffTable();
    }

    /**
     * Adds up, in thousandths of an em, the measure of each character that the encoding maps to a
     * glyph, then scales by subgid. For example, unitsPerEm 1000, two glyphs measuring 500 each,
     * and subgid 12 give 1000 * 12 / 1000 = 12.
     */
    @Override
    public double getDoubleProperty(String name, double subgid) {
        CmapTable2 map = getTables().getCmapTable();
        double sum = 0;

        // Without a cmap table the sum stays 0, whatever the characters.
        if (map != null) {
            for (int i = 0; i < name.length(); i++) {
                ValueKey idx = getEncoding().lookupGlyph(name.charAt(i));

                if (idx != null) {
                    sum += getMetrics().measure(idx) / (getMetrics().getUnitsPerEm() & 0xffffffffL) * 1000.0;
                }
            }
        }
        return sum * subgid / 1000;
    }

    /**
     * Uses the maxp count when a maxp table exists. Without one, it asks the CFF program, but only
     * when cjkFlag is set and a cff table is present.
     */
    @Override
    public int getGlyphCount2() {
        int unsignedGlyphCount = 0;

        if (getTables().getMaxpTable() == null) {
            if (cjkFlag && getTables().getCffTable() != null && getFontProgram() != null) {
                unsignedGlyphCount = getFontProgram().getGlyphCount2();
            }
        } else {
            unsignedGlyphCount = getTables().getMaxpTable().getRevision();
        }
        // Keeps the low 16 bits, for example 70000 becomes 4464.
        return unsignedGlyphCount & 0xffff;
    }

    /**
     * Numeric refs resolve by id and name refs by name. Any other ref yields null.
     */
    @Override
    public FontGlyph getGlyphMetrics(GlyphRef ref) {
        FontGlyph result;

        IntValue glyphRef = ObjectUtil.cast(ref, IntValue.class);
        if (glyphRef != null) {
            result = getGlyphById(glyphRef.getValue());
        } else {
            GlyphName gr = ObjectUtil.cast(ref, GlyphName.class);
            result = gr != null ? getGlyphByName(gr.getName()) : null;
        }
        return result;
    }

    /**
     * Builds a blank font. The head, hhea, hmtx, maxp, OS/2, name, loca and glyf tables must all
     * exist before addOutline runs at the end, because it updates them.
     */
    TrueTypeFont3() {
        tables = TrueTypeFont4.create();

        tables.setHeadTable(new CompositeGlyph2(tables, this));
        tables.getHeadTable().setComponentCount((short) 1);
        tables.setHheaTable(new FontMetricsTable2(tables, this));
        tables.setHmtxTable(new EncodedSegment(tables, this));
        tables.setMaxpTable(new FontMetricsTable(tables, this));
        tables.setOs2Table(new Os2Table(tables, this));
        tables.setNameTable(new NameTable2(tables, this));
        final TrueTypeFont3 self = this;
        // Keeps the cached fields in step with name ids 1, 2, 4 and 6, and ignores other ids.
        // addGlyph attaches an identical listener to parsed name tables, so the two must be
        // changed together.
        tables.getNameTable().listeners.add(new ValueVisitor() {
            @Override
            public void visit(Object owner, Empty nameEvent) {
                switch (((NameTable2.NameEvent) nameEvent).nameId) {
                    case 1:
                        self.fontName = self.getTables().getNameTable().getNameString(1);
                        break;
                    case 2:
                        self.styleName = self.getTables().getNameTable().getNameString(2);
                        self.style = styleFromName(self.styleName);
                        break;
                    case 4:
                        self.fullName = self.getTables().getNameTable().getNameString(4);
                        self.fullNameTable = self.getTables().getNameTable().getLocalizedNames(4);
                        break;
                    case 6:
                        self.postScriptNameTable = self.getTables().getNameTable().getLocalizedNames(6);
                        break;
                }
            }
        });

        tables.setPostTable(new PostTable(tables, this));
        tables.setCmapTable(new CmapTable2(tables, this));
        tables.setLocaTable(new OffsetTable2(tables, this));
        tables.setGlyfTable(new GlyphLoader(tables, this));

        // The placeholder glyph is 600 units wide and made of two rectangles. The outer one spans
        // 0 to 600 by 0 to unitsPerEm, and the inner one is inset by 5 units on each side.
        FontGlyph emptyGlyph = new FontGlyph();
        emptyGlyph.setOriginX(600);
        emptyGlyph.getMetrics().getState().add(new Point2(0, 0));
        // unitsPerEm is read from the head table created above, so the head table must be set
        // before these points are built.
        emptyGlyph.getMetrics().getState().add(new MutablePoint(0, tables.getHeadTable().getUnitsPerEm()));
        emptyGlyph.getMetrics().getState().add(new MutablePoint(emptyGlyph.getOriginX(), tables.getHeadTable().getUnitsPerEm()));
        emptyGlyph.getMetrics().getState().add(new MutablePoint(emptyGlyph.getOriginX(), 0));
        emptyGlyph.getMetrics().getState().add(new Point2D2(0, 0));
        emptyGlyph.getMetrics().getState().add(new Point2(5, 5));
        emptyGlyph.getMetrics().getState().add(new MutablePoint(emptyGlyph.getOriginX() - 5, 5));
        emptyGlyph.getMetrics().getState().add(new MutablePoint(emptyGlyph.getOriginX() - 5, tables.getHeadTable().getUnitsPerEm() - 5));
        emptyGlyph.getMetrics().getState().add(new MutablePoint(5, tables.getHeadTable().getUnitsPerEm() - 5));
        emptyGlyph.getMetrics().getState().add(new Point2D2(5, 5));

        // As the first outline in an empty font, the placeholder receives index 0.
        addOutline(emptyGlyph);
        tables.getCmapTable().applyOffset(65535, 0);
    }

    /**
     * Registers one table found while parsing, by tag. Every tag is recorded in addedNames,
     * duplicates included. A repeated known tag replaces the earlier table, and unknown tags are
     * kept in pendingEntries along with their position.
     */
    final void addGlyph(String tag, ParseNode parent, long start, long length, long space) {
        addedNames.add(tag);
        switch (KNOWN_TABLES.indexOf(StringUtil.normalize(StringUtil.lower(tag)))) {
            case 0:
                // A parsed name table gets its own listener, so that later name edits still update
                // the cached fields.
                tables.setNameTable(new NameTable2(parent, start, length, space));
                final TrueTypeFont3 self = this;
                tables.getNameTable().listeners.add(new ValueVisitor() {
                    @Override
                    public void visit(Object owner, Empty nameEvent) {
                        switch (((NameTable2.NameEvent) nameEvent).nameId) {
                            case 1:
                                self.fontName = self.getTables().getNameTable().getNameString(1);
                                break;
                            case 2:
                                self.styleName = self.getTables().getNameTable().getNameString(2);
                                self.style = styleFromName(self.styleName);
                                break;
                            case 4:
                                self.fullName = self.getTables().getNameTable().getNameString(4);
                                self.fullNameTable = self.getTables().getNameTable().getLocalizedNames(4);
                                break;
                            case 6:
                                self.postScriptNameTable = self.getTables().getNameTable().getLocalizedNames(6);
                                break;
                        }
                    }
                });

                break;
            case 1:
                tables.setMaxpTable(new FontMetricsTable(parent, start, length, space));
                break;
            case 2:
                tables.setHeadTable(new CompositeGlyph2(parent, start, length, space));
                break;
            case 3:
                tables.setGlyfTable(new GlyphLoader(parent, start, length, space));
                break;
            case 4:
                tables.setLocaTable(new OffsetTable2(parent, start, length, space));
                break;
            case 5:
                tables.setCmapTable(new CmapTable2(parent, start, length, space));
                break;
            case 6:
                tables.setHheaTable(new FontMetricsTable2(parent, start, length, space));
                break;
            case 7:
                tables.setHmtxTable(new EncodedSegment(parent, start, length, space));
                break;
            case 8:
                tables.setPostTable(new PostTable(parent, start, length, space));
                break;
            case 9:
                tables.setKernTable(new PairAdjustmentTable(parent, start, length, space));
                break;
            case 10:
                tables.setCffTable(new NamedTable(parent, start, length, space));
                break;
            case 11:
                tables.setCvtTable(new CompressedShortTable(parent, start, length, space));
                break;
            case 12:
                tables.setFpgmTable(new HintedTable(parent, start, length, space));
                break;
            case 13:
                tables.setPrepTable(new CompressedTable(parent, start, length, space));
                break;
            case 14:
                tables.setOs2Table(new Os2Table(parent, start, length, space));
                break;
            case 15:
                tables.setGdefTable(new GdefTable(parent, start, length, space));
                break;
            case 16:
                tables.setGposTable(new GposTable(parent, start, length, space));
                break;
            case 17:
                tables.setGsubTable(new GlyphLoader2(parent, start, length, space));
                break;
            default:
                // Unknown tags keep their parent node, start, length and space so the section is
                // not lost.
                pendingEntries.add(new NamedSection(tag, parent, start, length, space));
                break;
        }
    }

    /**
     * Italic sets bit 4 and bold sets bit 2, using a lowercase substring match. When neither
     * matches, including for a null name, the result is 1. For example, "Regular" gives 1 and
     * "BoldItalic" gives 6.
     */
    private static int styleFromName(String name) {
        int result = 0;
        if (name != null) {
            name = StringUtil.lower(name);
            if (StringUtil.indexOf(name, "italic") != -1)
                result |= 4;
            if (StringUtil.indexOf(name, "bold") != -1)
                result |= 2;
        }
        return result == 0 ? 1 : result;
    }

    /**
     * The CFF check comes first, so a font with CFF outlines throws before the glyf table is
     * touched.
     */
    public void collectComponents(int key, ObservableList output) {
        if (getFontProgram() != null)
            throw new NotImplementedFailure("TTF fonts support with CFF inside is not implemented");
        getTables().getGlyfTable().collectComponents(key, output);
    }

    /**
     * Starts from a blank font. A source that is not a TrueTypeFont3 gets that blank font back
     * unchanged.
     */
    public static FontProgram subsetFont(FontProgram source, Flag2 flags) {
        TrueTypeFont3 font = new TrueTypeFont3();

        if (source instanceof TrueTypeFont3) {
            TrueTypeFont3 st = (TrueTypeFont3) source;

            // When enabled, the glyf source is pointed at the source head's parse node, and the
            // cvt, prep and fpgm tables are copied in that order.
            if (flags.getEnabled()) {
                ParseNode node = st.getTables().getHeadTable().getSource();
                font.getTables().getGlyfTable().getSource().setParent(node);

                byte[] sc = null;
                long sz = 0;
                long offset = 0;

                if (st.getTables().getCvtTable() != null) {
                    font.getTables().setCvtTable(new CompressedShortTable(font.getTables(), font));
                    byte[][] data = {null};
                    long[] size = {0};
                    long[] off = {0};
                    st.getTables().getCvtTable().writeTo(data, size, off);
                    sz = size[0];
                    offset = off[0];
                    sc = data[0];
                    font.getTables().getCvtTable().compressedData = sc;
                }

                if (st.getTables().getPrepTable() != null) {
                    font.getTables().setPrepTable(new CompressedTable(font.getTables(), font));

                    // The data, size and offset produced by the cvt write are passed into the prep
                    // write, so this order of writes carries the shared state between them.
                    byte[][] data = {sc};
                    long[] size = {sz};
                    long[] off = {offset};
                    st.getTables().getPrepTable().writeTo(data, size, off);
                    sz = size[0];
                    offset = off[0];
                    sc = data[0];
                    font.getTables().getPrepTable().data = sc;
                }

                if (st.getTables().getFpgmTable() != null) {
                    font.getTables().setFpgmTable(new HintedTable(font.getTables(), font));

                    byte[][] data = {sc};
                    long[] size = {sz};
                    long[] off = {offset};
                    // The size and offset that come back from the fpgm write are not used
                    // afterwards.
                    st.getTables().getFpgmTable().writeTo(data, size, off);
                    byte[] programBytes = data[0];

                    font.getTables().getFpgmTable().programBytes = programBytes;
                }
            }

            // Copies the maxp fields one by one onto the maxp table the blank constructor created.
            if (st.getTables().getMaxpTable() != null) {
                font.getTables().getMaxpTable().setWidth(st.getTables().getMaxpTable().getWidth());
                font.getTables().getMaxpTable().setHeight(st.getTables().getMaxpTable().getHeight());
                font.getTables().getMaxpTable().setDepth(st.getTables().getMaxpTable().getDepth());
                font.getTables().getMaxpTable().setMaxDepth(st.getTables().getMaxpTable().getMaxDepth());
                font.getTables().getMaxpTable().setTableSize(st.getTables().getMaxpTable().getTableSize());
                font.getTables().getMaxpTable().setWeight(st.getTables().getMaxpTable().getWeight());
            }

            // Only these head fields are copied. The rest keep the blank constructor's values.
            if (st.getTables().getHeadTable() != null) {
                font.getTables().getHeadTable().setFlags(st.getTables().getHeadTable().getFlags());
                font.getTables().getHeadTable().setContourCount(st.getTables().getHeadTable().getContourCount());
                font.getTables().getHeadTable().setXMin(st.getTables().getHeadTable().getXMin());
                font.getTables().getHeadTable().setYMin(st.getTables().getHeadTable().getYMin());
                font.getTables().getHeadTable().setXMax(st.getTables().getHeadTable().getXMax());
                font.getTables().getHeadTable().setYMax(st.getTables().getHeadTable().getYMax());
                font.getTables().getHeadTable().setLeftSideBearing(st.getTables().getHeadTable().getLeftSideBearing());
            }

            if (st.getTables().getOs2Table() != null) {
                font.getTables().getOs2Table().copyFrom(st.getTables().getOs2Table());
                // fsType is set to 8 after the copy, replacing the source's value.
                font.getTables().getOs2Table().setFsType(8);
            }

            // Copies name ids 1 to 6. Ids the source lacks keep the blank font's values.
            if (st.getTables().getNameTable() != null) {
                copyTable(font, st, 1);
                copyTable(font, st, 2);
                copyTable(font, st, 3);
                copyTable(font, st, 4);
                copyTable(font, st, 5);
                copyTable(font, st, 6);
            }
        }
        return font;
    }

    /**
     * Copies one name id when the source has a string for it. Both fonts need name tables, and the
     * blank constructor supplies the target's.
     */
    private static void copyTable(TrueTypeFont3 font, TrueTypeFont3 st, int what) {
        String value = st.getTables().getNameTable().getNameString(what);
        if (value != null)
            font.getTables().getNameTable().setNameEntry(what, value);
    }

    /**
     * This flag is read only by getGlyphCount2, where it enables the CFF fallback.
     */
    public void setCjkFlag(boolean cjkFlag) {
        this.cjkFlag = cjkFlag;
    }

    @Override
    public int getGlyphCount() {
        return 0;
    }

    /**
     * A new wrapper is built on every call.
     */
    @Override
    public TableAccess getKerningTable() {
        return new CachingWrapper(this);
    }

    @Override
    public FontSource getFontSource() {
        return source;
    }

    /**
     * The field is always set. Name id 1 is written only when a name table exists.
     */
    public void setFontName(String name) {
        fontName = name;
        if (getTables().getNameTable() != null)
            getTables().getNameTable().setNameEntry(1, fontName);
    }

    /**
     * Used for parsed fonts: it creates no default tables and no placeholder glyph. style starts
     * at 0, a value styleFromName never returns, until a style name is set or a name event
     * arrives.
     */
    TrueTypeFont3(FontSource source, TrueTypeFont4 tables) {
        this.tables = tables;
        this.source = source;
        this.style = 0;
    }

    public void setPostScriptNameTable(NameTable table) {
        postScriptNameTable = table;
    }

    @Override
    public String getName() {
        return fontName;
    }

    public String getStyleName() {
        return styleName;
    }

    /**
     * Delegates to the CFF program when one loaded, and otherwise reads the glyph from the glyf
     * table.
     */
    public FontGlyph getGlyphById(int id) {
        return getFontProgram() != null ?
                ((TrueTypeFont) getFontProgram()).getGlyphById(id) :
                getTables().getGlyfTable().getGlyph(id);
    }

    /**
     * Created on first use from the current tables and reused after that.
     */
    @Override
    public DoubleTransform getMetrics() {
        if (glyphMetrics == null)
            glyphMetrics = new TrueTypeCounter(getTables());
        return glyphMetrics;
    }

    public void setFullNameTable(NameTable table) {
        fullNameTable = table;
    }

    /**
     * Returns the style bits from styleFromName, or 0 before any style has been set.
     */
    @Override
    public int getFlags() {
        return style;
    }

    /**
     * Numeric refs are returned as they are, and names are looked up in the post table. Any other
     * ref type, or a name when there is no post table, gives 0.
     */
    final int resolveGlyph(GlyphRef glyphKey) {
        IntValue cm = ObjectUtil.cast(glyphKey, IntValue.class);
        if (cm != null)
            return cm.getValue();
        if (getTables().getPostTable() != null) {
            GlyphName pkey = ObjectUtil.cast(glyphKey, GlyphName.class);
            if (pkey != null)
                return getTables().getPostTable().lookupName(pkey.getName());
        }
        return 0;
    }
}
