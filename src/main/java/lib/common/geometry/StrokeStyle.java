/*
 * Mutable holder of stroke settings, plus a geometry object that is fixed when the object is
 * built. Most setters store their argument without checks. setPaint and setDashPattern reject
 * null, and setDashPattern also rejects an empty array. getGeometryKind maps the runtime type of
 * the geometry to a small integer code.
 */
package lib.common.geometry;

import app.graphics.brush.AngledGradient;
import app.graphics.brush.ImageBrush;
import app.graphics.brush.PathGradient;
import app.graphics.brush.StopPair;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.dex.util.access.TypeUtil;
import flags.Marker;

@Marker
public class StrokeStyle extends DrawingObject {
	private int cap;
	private int join;
	private int dashStyle;
	private Segment startArrow;
	private int arrowSize;
	private Segment endArrow;
	private float width;
	private int arrowType;
	/**
	 * Starts at 10, while width, opacity set by no constructor, and the integer codes all start at
	 * 0.
	 */
	private float miterLimit = 10;
	private Bounds paint = new Bounds();
	/**
	 * Starts as null. setDashPattern cannot store null, so the getter can return null only until
	 * the first successful set.
	 */
	private float[] dashPattern = null;
	/**
	 * Defaults to a one-element array holding 1. The setter accepts any array, including null.
	 */
	private float[] patternScales = new float[] { 1 };
	/**
	 * No setter exists, so the object passed to the constructor stays for the object's lifetime.
	 */
	private ScaledOperation geometry;
	private float opacity;
	private int blendMode;
	private int alignment;

	public StrokeStyle(ScaledOperation paint) {
		// Delegates with an opacity of 1.
		this(paint, 1);
	}

	public StrokeStyle(ScaledOperation paint, float opacity) {
		geometry = paint;
		this.opacity = opacity;
	}

	public final void setWidth(float value) {
		width = value;
	}

	public final void setBlendMode(int value) {
		blendMode = value;
	}

	public final int getDashStyle() {
		return dashStyle;
	}

	public final int getBlendMode() {
		return blendMode;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object.
	 */
	public final float[] getDashPattern() {
		return dashPattern;
	}

	public final int getArrowSize() {
		return arrowSize;
	}

	public final Segment getEndArrow() {
		return endArrow;
	}

	public final float getMiterLimit() {
		return miterLimit;
	}

	public final int getArrowType() {
		return arrowType;
	}

	public final void setEndArrow(Segment value) {
		endArrow = value;
	}

	public final void setOpacity(float value) {
		opacity = value;
	}

	public final void setCap(int value) {
		cap = value;
	}

	public final Segment getStartArrow() {
		return startArrow;
	}

	// Kind code of the geometry's brush type; 0 when none of the known types matches.
	public final int getGeometryKind() {
		// Checks run in this order, so a geometry matching several types gets the first match's
		// code: StopPair 1, AngledGradient 4, PathGradient 3, ImageBrush 2.
		if (TypeUtil.isInstanceOfType(geometry, StopPair.class)) {
			return 1;
		} else if (TypeUtil.isInstanceOfType(geometry, AngledGradient.class)) {
			return 4;
		} else if (TypeUtil.isInstanceOfType(geometry, PathGradient.class)) {
			return 3;
		} else if (TypeUtil.isInstanceOfType(geometry, ImageBrush.class)) {
			return 2;
		}
		return 0;
	}

	public final float[] getPatternScales() {
		return patternScales;
	}

	public final float getWidth() {
		return width;
	}

	public final void setArrowType(int value) {
		arrowType = value;
	}

	public final void setPatternScales(float[] value) {
		patternScales = value;
	}

	public final void setPaint(Bounds value) {
		// Because the field starts with a new Bounds and null is refused here, getPaint never
		// returns null.
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		paint = value;
	}

	public final float getOpacity() {
		return opacity;
	}

	public final void setMiterLimit(float value) {
		miterLimit = value;
	}

	public final Bounds getPaint() {
		return paint;
	}

	public final void setStartArrow(Segment value) {
		startArrow = value;
	}

	public final void setDashPattern(float[] value) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		// An empty array is refused with ArgumentRangeException. A non-empty array is stored as
		// is, not copied.
		if (value.length == 0) {
			throw new ArgumentRangeException(
					"The dash pattern value should not be empty.");
		}
		dashPattern = value;
	}

	public final ScaledOperation getGeometry() {
		return geometry;
	}

	public final int getCap() {
		return cap;
	}

	public final int getJoin() {
		return join;
	}

	public final void setJoin(int value) {
		join = value;
	}

	public final void setArrowSize(int value) {
		arrowSize = value;
	}

	public final int getAlignment() {
		return alignment;
	}

	public final void setAlignment(int value) {
		alignment = value;
	}

	public final void setDashStyle(int value) {
		dashStyle = value;
	}
}
