package app.graphics.geom;

import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.Disposable2;

public class ArrowShape extends FillStrokePath implements Copyable, Disposable2 {

	private boolean closed;
	private float tailOffset;
	private float width;
	private float height;

	/**
	 * Fields are assigned directly rather than through the setters, so the ratio and the path are
	 * built only once, at the end.
	 */
	public ArrowShape(float widthA, float heightA, boolean state) {
		reset();
		windingRule = 3;
		miterLimit = 1;
		opacity = 1;
		closed = true;
		tailOffset = 0;
		width = 0;
		height = 0;
		width = widthA;
		this.height = heightA;
		closed = state;
		updateRatio();
		rebuildPath();
	}

	ArrowShape(FillStrokePath ph) {
		FillStrokePath.copyFields(ph, this);
		if (ph instanceof ArrowShape) {
			var as = (ArrowShape) ph;
			setClosed(as.releasePaths());
			setWidth(as.getWidth3());
			setHeight(as.getHeight());
			setTailOffset(as.getTailOffset());
		}
	}

	private void updateRatio() {
		// For example, width 4 and height 6 give 1.5. A width of 0 gives Infinity, or NaN if
		// height is also 0, rather than an exception.
		miterLimit = height / width;
	}

	/**
	 * The tip is at the origin and the base corners are at (±width/2, -height). Width 4 and height
	 * 6 give corners (-2,-6) and (2,-6). A closed arrow goes to fillPath; an open one goes to
	 * strokePath.
	 */
	private void rebuildPath() {
		float ha, hl;
		float t;
		GlyphPath path;
		if (closed) {
			ha = width * 0.5f;
			hl = height;
			t = tailOffset;
			path = new GlyphPath();
			path.appendLine(-ha, -hl, 0, 0);
			path.appendLine(0, 0, ha, -hl);
			if (t != 0) {
				path.appendLine(ha, -hl, 0, -hl + t);
			}
			path.endPath();
			fillPath = path;
		} else {
			ha = width * 0.5f;
			hl = height;
			path = new GlyphPath();
			path.appendLine(-ha, -hl, 0, 0);
			path.appendLine(0, 0, ha, -hl);
			strokePath = path;
		}
	}

	/**
	 * Does not rebuild the path; the change takes effect at the next width, height or tail change.
	 */
	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public float getHeight() {
		return height;
	}

	public float getWidth3() {
		return width;
	}

	public void setWidth(float width) {
		if (width != this.width) {
			this.width = width;
			updateRatio();
			rebuildPath();
		}
	}

	@Override
	public Object copy() {
		var n = new ArrowShape(width, height, closed);
		FillStrokePath.copyFields(this, n);
		// Assigned directly, so no rebuild runs for the tail offset here.
		n.tailOffset = tailOffset;
		return n;
	}

	public void setTailOffset(float value) {
		if (value != tailOffset) {
			tailOffset = value;
			rebuildPath();
		}
	}

	public float getTailOffset() {
		return tailOffset;
	}

	/**
	 * Returns the closed flag; the copy constructor passes it to setClosed.
	 */
	public boolean releasePaths() {
		return closed;
	}

	public void setHeight(float height) {

		if (height != this.height) {
			this.height = height;
			updateRatio();
			rebuildPath();
		}
	}

	/**
	 * Sets the caps of the start and the end of the stroke path.
	 */
	public void setPosition(int startCap, int endCap) {
		setOrigin(startCap, endCap);
	}

	/**
	 * Sets the join style of the stroke path.
	 */
	public void setBase(int joinStyle) {
		setJoinStyle(joinStyle);
	}

	/**
	 * Sets the width scale.
	 */
	public void setSharpness(float widthScale) {
		setOpacity(widthScale);
	}
}
