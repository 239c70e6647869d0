package codec.state;

import app.render.impl.Duplicable;
import lib.common.geometry.Point2;
import lib.common.geometry.Size;

/**
 * Extends Cursor2 and adds a descent, a line gap and a point.
 */
public final class CmapTable extends Cursor2 {
	private int descent;
	private int lineGap;
	private Point2 point = new Point2();

	@Override
	public final int getLineGap() {
		return lineGap;
	}

	/**
	 * Copies none of this class's fields itself; point is only what super.duplicate gives back.
	 */
	@Override
	public final Duplicable duplicate() {
		return super.duplicate();
	}

	@Override
	public final void setAscent(int value) {
		lineGap = value;
	}

	@Override
	public final int getDescent() {
		return descent;
	}

	public final Point2 getPoint() {
		return point;
	}

	public final void copyPointTo(Point2 other) {
		other.copyTo(point);
	}

	@Override
	public final void setLineGap(int value) {
		descent = value;
	}

	/*
	 * The record as a pen: lineGap is the style, point the width and descent the colour.
	 */

	public final int getIndex() {
		return lineGap;
	}

	public final void setIndex(int value) {
		lineGap = value;
	}

	public final void setFlags(int value) {
		lineGap = value;
	}

	public final Point2 getPair() {
		return point;
	}

	public final void setPair(Point2 value) {
		value.copyTo(point);
	}

	public final void setOrigin(Point2 value) {
		value.copyTo(point);
	}

	public final void setOffset(Point2 value) {
		value.copyTo(point);
	}

	public final int getColor() {
		return descent;
	}

	public final void setColor(int value) {
		descent = value;
	}

	public final int getColorValue() {
		return descent;
	}

	public final void setArgb(int value) {
		descent = value;
	}

	/**
	 * The pen width, from the x of the point.
	 */
	public final Size getPen() {
		return new Size(point);
	}

	/**
	 * The pen colour, as setColor.
	 */
	public final void setBaseline(int value) {
		descent = value;
	}

	/**
	 * The pen style, as setIndex.
	 */
	public final void setFormat(int value) {
		lineGap = value;
	}

	/*
	 * The same pen under the names of the indirect pen record: kind is the style, the position
	 * (cell) the width and the 24-bit count the colour.
	 */

	public final int getKind() {
		return lineGap;
	}

	public final void setKind(int value) {
		lineGap = value;
	}

	public final Point2 getCell() {
		return point;
	}

	public final void setPosition(Point2 value) {
		value.copyTo(point);
	}

	/**
	 * The pen width, as setPosition.
	 */
	public final void setIds(Point2 value) {
		value.copyTo(point);
	}

	public final int getCount() {
		return descent;
	}

	public final void setCount(int value) {
		descent = value;
	}
}
