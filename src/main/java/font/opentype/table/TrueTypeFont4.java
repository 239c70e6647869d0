package font.opentype.table;

import app.collections.dictionary.ObjectList;

/**
 * Used to encapsulate the physical content of a Truetype font.
 */
public class TrueTypeFont4 {

	private CompositeGlyph2 headTable;
	private NameTable2 nameTable;
	private FontMetricsTable maxpTable;
	private GlyphLoader glyfTable;
	private OffsetTable2 locaTable;
	private CmapTable2 cmapTable;
	private FontMetricsTable2 hheaTable;
	private EncodedSegment hmtxTable;
	private PostTable postTable;
	private PairAdjustmentTable kernTable;
	private NamedTable cffTable;
	/**
	 * Tags of tables replaced through the setters. Every setter except setExtraTable appends its
	 * tag on each call, even when the value is null or a repeat.
	 */
	private ObjectList<String> modifiedTags;
	// additional
	private Os2Table os2Table;
	private CompressedShortTable cvtTable;
	private HintedTable fpgmTable;
	private CompressedTable prepTable;
	// extra
	private CoverageRange extraTable;
	private GposTable gposTable;
	private GlyphLoader2 gsubTable;
	private GdefTable gdefTable;

	/**
	 * Instances come only from create() and copy(). Each starts with its own empty tag list.
	 */
	private TrueTypeFont4() {
		modifiedTags = new ObjectList<>();
	}

	/**
	 * Constructs a new Truetype font context.
	 */
	static TrueTypeFont4 create() {
		return new TrueTypeFont4();
	}

	/**
	 * Creates a copy of the given font context.
	 */
	static TrueTypeFont4 copy(TrueTypeFont4 value) {
		TrueTypeFont4 instance = new TrueTypeFont4();
		instance.headTable = value.headTable;
		instance.nameTable = value.nameTable;
		instance.maxpTable = value.maxpTable;
		// These setters record glyf and loca in the new instance's own tag list. The later
		// assignment of modifiedTags replaces that list, so those two entries are dropped.
		instance.setGlyfTable(new GlyphTable(value.getGlyfTable()));
		instance.setLocaTable(new GlyphOffsets(value.getLocaTable()));
		instance.cmapTable = value.cmapTable;
		instance.hheaTable = value.hheaTable;
		instance.hmtxTable = value.hmtxTable;
		instance.postTable = value.postTable;
		instance.kernTable = value.kernTable;
		instance.cffTable = value.cffTable;
		instance.cvtTable = value.cvtTable;
		instance.fpgmTable = value.fpgmTable;
		instance.prepTable = value.prepTable;
		instance.os2Table = value.os2Table;
		instance.gdefTable = value.gdefTable;
		instance.gsubTable = value.gsubTable;
		instance.gposTable = value.gposTable;
		// The copy takes a copy of the source's tag list, so a setter called on either font
		// records its tag in that font alone.
		instance.modifiedTags = new ObjectList<>(value.modifiedTags);
		return instance;
	}

	/**
	 * Replaces the GDEF table.
	 */
	final void setGdefTable(GdefTable value) {
		gdefTable = value;
		modifiedTags.add3("GDEF");
	}

	/**
	 * Replaces the CVT table.
	 */
	final void setCvtTable(CompressedShortTable value) {
		cvtTable = value;
		modifiedTags.add3("cvt");
	}

	/**
	 * Returns the CVT table.
	 */
	public CompressedShortTable getCvtTable() {
		return cvtTable;
	}

	/**
	 * Returns the CFF table.
	 */
	public NamedTable getCffTable() {
		return cffTable;
	}

	/**
	 * Returns the HMTX table.
	 */
	public EncodedSegment getHmtxTable() {
		return hmtxTable;
	}

	/**
	 * Returns the CMAP table.
	 */
	public CmapTable2 getCmapTable() {
		return cmapTable;
	}

	/**
	 * Returns the maximum profile table.
	 */
	public FontMetricsTable getMaxpTable() {
		return maxpTable;
	}

	/**
	 * Returns the GDEF table.
	 */
	public GdefTable getGdefTable() {
		return gdefTable;
	}

	/**
	 * Replaces the CMAP table.
	 */
	public void setCmapTable(CmapTable2 value) {
		cmapTable = value;
		modifiedTags.add3("cmap");
	}

	/**
	 * Returns the FPGM table.
	 */
	public HintedTable getFpgmTable() {
		return fpgmTable;
	}

	/**
	 * Returns the GLYF table.
	 */
	public GlyphLoader getGlyfTable() {
		return glyfTable;
	}

	/**
	 * Replaces the KERN table.
	 */
	final void setKernTable(PairAdjustmentTable value) {
		kernTable = value;
		modifiedTags.add3("kern");
	}

	/**
	 * Replaces the NAME table.
	 */
	public void setNameTable(NameTable2 value) {
		nameTable = value;
		modifiedTags.add3("name");
	}

	/**
	 * Replaces the HMTX table.
	 */
	final void setHmtxTable(EncodedSegment value) {
		hmtxTable = value;
		modifiedTags.add3("hmtx");
	}

	/**
	 * Returns the name table.
	 */
	public NameTable2 getNameTable() {
		return nameTable;
	}

	/**
	 * Returns the OS2 table.
	 */
	public Os2Table getOs2Table() {
		return os2Table;
	}

	/**
	 * Returns the KERN table.
	 */
	public PairAdjustmentTable getKernTable() {
		return kernTable;
	}

	/**
	 * Returns the head table.
	 */
	public CompositeGlyph2 getHeadTable() {
		return headTable;
	}

	/**
	 * Replaces the head table.
	 */
	final void setHeadTable(CompositeGlyph2 value) {
		headTable = value;
		modifiedTags.add3("head");
	}

	/**
	 * Replaces the CFF table.
	 */
	final void setCffTable(NamedTable value) {
		cffTable = value;
		modifiedTags.add3("cff");
	}

	/**
	 * Returns the GSUB table.
	 */
	public GlyphLoader2 getGsubTable() {
		return gsubTable;
	}

	/**
	 * Replaces the OS2 table.
	 */
	public void setOs2Table(Os2Table value) {
		os2Table = value;
		modifiedTags.add3("OS/2");
	}

	/**
	 * Replaces the PREP table.
	 */
	final void setPrepTable(CompressedTable value) {
		prepTable = value;
		modifiedTags.add3("prep");
	}

	/**
	 * Returns the LOCA table.
	 */
	public OffsetTable2 getLocaTable() {
		return locaTable;
	}

	/**
	 * Replaces the HHEA table.
	 */
	final void setHheaTable(FontMetricsTable2 value) {
		hheaTable = value;
		modifiedTags.add3("hhea");
	}

	/**
	 * Returns the PREP table.
	 */
	public CompressedTable getPrepTable() {
		return prepTable;
	}

	/**
	 * Replaces the EXTRA table.
	 */
	final void setExtraTable(CoverageRange value) {
		// Unlike the other setters, this one records no tag in modifiedTags.
		extraTable = value;
	}

	/**
	 * Replaces the GPOS table.
	 */
	final void setGposTable(GposTable value) {
		gposTable = value;
		modifiedTags.add3("GPOS");
	}

	/**
	 * Returns the POST table.
	 */
	public PostTable getPostTable() {
		return postTable;
	}

	/**
	 * Returns the GPOS table.
	 */
	public GposTable getGposTable() {
		return gposTable;
	}

	/**
	 * Returns the EXTRA table.
	 */
	final CoverageRange getExtraTable() {
		return extraTable;
	}

	/**
	 * Returns the HHEA table.
	 */
	public FontMetricsTable2 getHheaTable() {
		return hheaTable;
	}

	/**
	 * Replaces the FPGM table.
	 */
	final void setFpgmTable(HintedTable value) {
		fpgmTable = value;
		modifiedTags.add3("fpgm");
	}

	/**
	 * Replaces the GSUB table.
	 */
	final void setGsubTable(GlyphLoader2 value) {
		gsubTable = value;
		modifiedTags.add3("GSUB");
	}

	/**
	 * Replaces the maximum profile table.
	 */
	final void setMaxpTable(FontMetricsTable value) {
		maxpTable = value;
		modifiedTags.add3("maxp");
	}

	/**
	 * Replaces the LOCA table.
	 */
	final void setLocaTable(OffsetTable2 value) {
		locaTable = value;
		modifiedTags.add3("loca");
	}

	/**
	 * Replaces the GLYF table.
	 */
	final void setGlyfTable(GlyphLoader value) {
		glyfTable = value;
		modifiedTags.add3("glyf");
	}

	/**
	 * Replaces the POST table.
	 */
	public void setPostTable(PostTable value) {
		postTable = value;
		modifiedTags.add3("post");
	}
	
}
