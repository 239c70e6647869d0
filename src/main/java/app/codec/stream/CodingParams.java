/*
 * Extends DecodeContext with tile, image, layer, resolution-level and code-block settings plus a
 * band array, most of them plain long values behind setters and getters. Its one computed member,
 * getMeasure, turns whichever of two Measure segments is set into a DoublePoint, and does so only
 * after setHasSegment(true) has been called. The setters do no range checks, and the array setters
 * keep the caller's array rather than a copy.
 */
package app.codec.stream;

import lib.common.geometry.DoublePoint;

public class CodingParams extends DecodeContext {

	private long tileX1;
	private long tileY0;
	private long dx;
	private long dy;
	private boolean enabled;
	private long offsetX;
	private long maxLayers;
	private long numLayers;
	private long numLevels;
	private long tileHeight;
	private long tileWidth;
	private long[] tileSizes;
	private long imageX0;
	private long imageY0;
	private long imageY1;
	private long imageWidth;
	private long codeBlockHeight;
	private long codeBlockWidth;

	/**
	 * Created together with the object, so getSegment2 returns the same non-null Pivot every time
	 * and callers change it in place.
	 */
	private Pivot segment2 = new Pivot();

	/**
	 * In getMeasure the header segment takes precedence over nextSegment; both start null.
	 */
	private Measure headerSegment = null;
	private Measure nextSegment = null;

	/**
	 * Gates getMeasure: while this is false it returns null even if a segment is set.
	 */
	private boolean hasSegment = false;
	private GlyphRef[] bands;

	public boolean isEnabled() {
		return enabled;
	}

	public void setBands(GlyphRef[] b) {
		this.bands = b;
	}

	public long getTileHeight() {
		return tileHeight;
	}

	public Pivot getSegment2() {
		return segment2;
	}

	public void setDx(long dx) {
		this.dx = dx;
	}

	public void setNextSegment(Measure nextSegment) {
		this.nextSegment = nextSegment;
	}

	@Override
	public DoublePoint getMeasure() {
		if (hasSegment) {
			// If both segments are null, the point is returned just as DoublePoint's constructor
			// left it.
			DoublePoint segment = new DoublePoint();
			if (headerSegment != null) {
				// The axes are crossed: the segment's Y inches become the point's X and its X
				// inches the point's Y, so a segment measuring 2 inches in X and 3 in Y yields the
				// point (3, 2).
				segment.setX((headerSegment.getYInches()));
				segment.setY((headerSegment.getXInches()));
			} else if (nextSegment != null) {
				segment.setX((nextSegment.getYInches()));
				segment.setY((nextSegment.getXInches()));
			}
			return segment;
		}
		return null;
	}

	public void setTileHeight(long tileHeight) {
		this.tileHeight = tileHeight;
	}

	public long getTileWidth() {
		return tileWidth;
	}

	public void setOffsetX(long offsetX) {
		this.offsetX = offsetX;
	}

	public void setDy(long dy) {
		this.dy = dy;
	}

	public void setTileX1(long tileX1) {
		this.tileX1 = tileX1;
	}

	public long[] getTileSizes() {
		return tileSizes;
	}

	public long getDy() {
		return dy;
	}

	public long getNumLayers() {
		return numLayers;
	}

	public GlyphRef[] getBands() {
		return bands;
	}

	public void setHeaderSegment(Measure headerSegment) {
		this.headerSegment = headerSegment;
	}

	public void setTileSizes(long[] tileSizes) {
		this.tileSizes = tileSizes;
	}

	public void setHasSegment(boolean hasSegment) {
		this.hasSegment = hasSegment;
	}

	public long getNumLevels() {
		return numLevels;
	}

	public void setNumLevels(long numLevels) {
		this.numLevels = numLevels;
	}

	public void setImageX0(long imageX0) {
		this.imageX0 = imageX0;
	}

	public long getImageWidth() {
		return imageWidth;
	}

	public void setImageY0(long imageY0) {
		this.imageY0 = imageY0;
	}

	public long getImageX0() {
		return imageX0;
	}

	public void setTileY0(long tileY0) {
		this.tileY0 = tileY0;
	}

	public void setNumLayers(long numLayers) {
		this.numLayers = numLayers;
	}

	public void setCodeBlockHeight(long codeBlockHeight) {
		this.codeBlockHeight = codeBlockHeight;
	}

	public void setTileWidth(long tileWidth) {
		this.tileWidth = tileWidth;
	}

	public long getDx() {
		return dx;
	}

	public void setMaxLayers(long maxLayers) {
		this.maxLayers = maxLayers;
	}

	public void setImageY1(long imageY1) {
		this.imageY1 = imageY1;
	}

	public void setImageWidth(long imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setCodeBlockWidth(long codeBlockWidth) {
		this.codeBlockWidth = codeBlockWidth;
	}

}
