package font.opentype.table;

final class FontState {
	public int version = 2;
	public long cffOffset;
	public long postOffset;
	public long locaOffset;
	public long nameTableOffset;
	public long checksum;
	/**
	 * Static, so one matrix is shared by every FontState. It scales by 0.001: a 500-unit glyph
	 * coordinate becomes 0.5.
	 */
	public static AffineMatrix fontMatrix = new AffineMatrix(new double[]{0.001, 0.0, 0.0, 0.001, 0.0, 0.0});
	public AffineMatrix transform = null;
	public double[] dashes = new double[0];
	public BoundingBox bounds = new BoundingBox(0.0, 0.0, 0.0, 0.0);
	public long glyphCount;
	public long tableOffset;
	public long runStart;
	public long runEnd;
	public long fileSize;
	public boolean bold;
	public long italic;
	public int flags;
	public long weight;
	public long stretch;
	public long angle;
	/**
	 * These time fields start at Long.MIN_VALUE rather than zero, so a stored zero stays
	 * distinguishable.
	 */
	public long lastSeen = Long.MIN_VALUE;
	public long lastModified = Long.MIN_VALUE;
	public long minTime = Long.MIN_VALUE;
	public long maxTime = Long.MIN_VALUE;
	public long timeout = Long.MIN_VALUE;
	public long xOffset;
	public long yOffset;
	public long width;
	public long height;
	public long leftBearing;
	public long rightBearing;
	public long lineHeight;
	public long ascent;
	public long descent;
	public boolean hinted;
	public long hashSeed;
}
