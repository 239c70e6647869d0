package app.graphics.geom;

import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.Disposable2;

/**
 * A custom line cap: a fill path and a stroke path drawn at the end of a line. The field names
 * keep the roles that subclasses assign: windingRule is the base cap, miterLimit the base inset
 * and opacity the width scale.
 */
public class FillStrokePath implements Copyable, Disposable2 {

	GlyphPath fillPath;
	GlyphPath strokePath;
	int windingRule;
	float miterLimit;
	float opacity;
	private int startCap;
	private int endCap;
	private int joinStyle;

	protected FillStrokePath() {
		reset();
	}

	public FillStrokePath(GlyphPath fillPath, GlyphPath strokePath, int baseCap, float baseInset) {
		reset();
		this.fillPath = fillPath;
		this.strokePath = strokePath;
		this.windingRule = baseCap;
		this.miterLimit = baseInset;
	}

	/**
	 * A cap with a flat base cap and no base inset.
	 */
	public FillStrokePath(GlyphPath fillPath, GlyphPath strokePath) {
		this(fillPath, strokePath, 0, 0);
	}

	/**
	 * No paths, flat caps and joins, no inset and a width scale of 1.
	 */
	protected void reset() {
		fillPath = null;
		strokePath = null;
		windingRule = 0;
		miterLimit = 0;
		opacity = 1;
		startCap = 0;
		endCap = 0;
		joinStyle = 0;
	}

	/**
	 * Copies every field of source into target; the paths are shared, not copied.
	 */
	static void copyFields(FillStrokePath source, FillStrokePath target) {
		target.fillPath = source.fillPath;
		target.strokePath = source.strokePath;
		target.windingRule = source.windingRule;
		target.miterLimit = source.miterLimit;
		target.opacity = source.opacity;
		target.startCap = source.startCap;
		target.endCap = source.endCap;
		target.joinStyle = source.joinStyle;
	}

	@Override
	public Object copy() {
		FillStrokePath copy = new FillStrokePath();
		copyFields(this, copy);
		return copy;
	}

	@Override
	public void dispose() {
		fillPath = null;
		strokePath = null;
	}

	public GlyphPath getFillPath() {
		return fillPath;
	}

	public GlyphPath getStrokePath() {
		return strokePath;
	}

	public boolean hasStrokePath() {
		return strokePath != null;
	}

	/**
	 * True when the cap has no points to draw, neither in a fill path nor in a stroke path, as a
	 * cap made by the protected constructor.
	 */
	public boolean isEmpty() {
		return (fillPath == null || fillPath.getPointCount() == 0)
				&& (strokePath == null || strokePath.getPointCount() == 0);
	}

	/**
	 * The width scale.
	 */
	public float getOpacity() {
		return opacity;
	}

	public int getJoinStyle() {
		return joinStyle;
	}

	/**
	 * Writes the start and end caps into the first slot of each array.
	 */
	public void getCaps(int[] start, int[] end) {
		start[0] = startCap;
		end[0] = endCap;
	}

	/**
	 * Sets the base cap.
	 */
	public void setWindingRule(int baseCap) {
		windingRule = baseCap;
	}

	/**
	 * The base inset.
	 */
	public float getMiterLimit() {
		return miterLimit;
	}

	/**
	 * Sets the base inset.
	 */
	public void setMiterLimit(float baseInset) {
		miterLimit = baseInset;
	}

	/**
	 * Sets the caps that the start and the end of the stroke path are drawn with.
	 */
	public void setOrigin(int start, int end) {
		startCap = start;
		endCap = end;
	}

	public void setJoinStyle(int joinStyle) {
		this.joinStyle = joinStyle;
	}

	/**
	 * Sets the width scale.
	 */
	public void setOpacity(float widthScale) {
		opacity = widthScale;
	}
}
