package codec.state;

import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import app.arrays.dynamic.SystemStrings;

/**
 * The arrays are stored by reference, so later changes to them by a caller show through the
 * getters.
 */
public final class GlyphTable extends BoolDecoder {
	private int contourCount;
	private String name;
	private int[] indexes;
	private int[] offsets;
	private int glyphFlags;
	private byte mark;
	private Point2 point = new Point2();
	private IntRectangle bounds = new IntRectangle();
	/**
	 * Starts as FloatRectangle.empty() rather than null, while name starts null.
	 */
	private FloatRectangle floatBounds = FloatRectangle.empty();

	public final int getContourCount() {
		return contourCount;
	}

	public final String getName() {
		return name;
	}

	public final FloatRectangle getFloatBounds() {
		return floatBounds;
	}

	public final void copyFloatBoundsTo(FloatRectangle other) {
		other.copyTo(floatBounds);
	}

	public final void copyPointTo(Point2 other) {
		other.copyTo(point);
	}

	public final Point2 getPoint() {
		return point;
	}

	public final void setOffsets(int[] offsets) {
		this.offsets = offsets;
	}

	public final void setIndexes(int[] indexes) {
		this.indexes = indexes;
	}

	public final int[] getOffsets() {
		return offsets;
	}

	public final int getGlyphFlags() {
		return glyphFlags;
	}

	public final void setContourCount(int value) {
		contourCount = value;
	}

	public final int[] getIndexes() {
		return indexes;
	}

	public final void setGlyphFlags(int value) {
		glyphFlags = value;
	}

	/**
	 * Clearing needs both old and new names to be non-null. A first assignment or a null either
	 * way keeps indexes and flags, and offsets are never cleared.
	 */
	public final void setName(String newName) {
		var oldName = name;
		// A different name invalidates the cached indexes and flags.
		if (oldName != null && newName != null && !SystemStrings.equalsNullSafe(oldName, newName, (short) 3)) {
			indexes = null;
			glyphFlags = 0;
		}
		name = newName;
	}

	public final void copyBoundsTo(IntRectangle other) {
		other.copyTo(bounds);
	}

	public final IntRectangle getBounds() {
		return bounds;
	}

	/*
	 * The record as a text record: point is the reference point, contourCount the character
	 * count, glyphFlags the options, bounds the clipping box, name the text, indexes the
	 * character advances and offsets the glyph ids.
	 */

	public final Point2 getPair() {
		return point;
	}

	public final void setPair(Point2 value) {
		value.copyTo(point);
	}

	/**
	 * Sets the reference point, as setPair does.
	 */
	public final void setReference(Point2 value) {
		setPair(value);
	}

	public final Point2 getPosition() {
		return point;
	}

	public final int getCount() {
		return contourCount;
	}

	public final void setCount(int value) {
		contourCount = value;
	}

	public final int getFlags() {
		return glyphFlags;
	}

	public final void setFlags(int value) {
		glyphFlags = value;
	}

	public final int getOptions() {
		return glyphFlags;
	}

	public final IntRectangle getBox() {
		return bounds;
	}

	public final void setBox(IntRectangle value) {
		value.copyTo(bounds);
	}

	public final void setBounds(FloatRectangle value) {
		value.copyTo(floatBounds);
	}

	public final String getText() {
		return name;
	}

	/**
	 * As setName: new text drops the advances and options of the old one.
	 */
	public final void setText(String value) {
		setName(value);
	}

	public final int[] getIndices() {
		return indexes;
	}

	public final void setIndices(int[] value) {
		indexes = value;
	}

	public final int[] getDx() {
		return indexes;
	}

	public final void setCharCodes(int[] value) {
		offsets = value;
	}

	public final int[] getGlyphIds() {
		return offsets;
	}

	public final String getLabel() {
		return name;
	}

	public final void setLabel(String value) {
		setName(value);
	}

	public final int[] getValues() {
		return indexes;
	}

	public final void setValues(int[] value) {
		indexes = value;
	}

	/**
	 * The clipping box of the text.
	 */
	public final void setReader(IntRectangle value) {
		value.copyTo(bounds);
	}

	/**
	 * The options of a text record.
	 */
	public final void setOptions(int value) {
		glyphFlags = value;
	}

	/**
	 * The padding byte read after the text.
	 */
	public final void setMark(byte value) {
		mark = value;
	}
}
