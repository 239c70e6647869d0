package codec.state;

import app.render.impl.Duplicable;
import lib.common.geometry.Point2;
import lib.common.geometry.Size;

/**
 * Extends Cursor2 and adds a pen style, width and colour.
 */
public final class CmapTable extends Cursor2 {
	private int color;
	private int style;
	private Point2 width = new Point2();

	@Override
	public final int getLineGap() {
		return style;
	}

	/**
	 * Copies none of this class's fields itself; width is only what super.duplicate gives back.
	 */
	@Override
	public final Duplicable duplicate() {
		return super.duplicate();
	}

	@Override
	public final void setAscent(int value) {
		style = value;
	}

	@Override
	public final int getDescent() {
		return color;
	}

	public final Point2 getPoint() {
		return width;
	}

	public final void copyPointTo(Point2 other) {
		other.copyTo(width);
	}

	@Override
	public final void setLineGap(int value) {
		color = value;
	}

	/*
	 * The record as a pen: a style, a width and a colour.
	 */

	public final int getIndex() {
		return style;
	}

	public final void setIndex(int value) {
		style = value;
	}

	public final void setFlags(int value) {
		style = value;
	}

	public final Point2 getPair() {
		return width;
	}

	public final void setPair(Point2 value) {
		value.copyTo(width);
	}

	public final void setOrigin(Point2 value) {
		value.copyTo(width);
	}

	public final void setOffset(Point2 value) {
		value.copyTo(width);
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int value) {
		color = value;
	}

	public final int getColorValue() {
		return color;
	}

	public final void setArgb(int value) {
		color = value;
	}

	/**
	 * The pen width, from the x of the point.
	 */
	public final Size getPen() {
		return new Size(width);
	}

	/**
	 * The pen colour, as setColor.
	 */
	public final void setBaseline(int value) {
		color = value;
	}

	/**
	 * The pen style, as setIndex.
	 */
	public final void setFormat(int value) {
		style = value;
	}

	/*
	 * The same pen under the names of the indirect pen record: kind is the style, the position
	 * (cell) the width and the 24-bit count the colour.
	 */

	public final int getKind() {
		return style;
	}

	public final void setKind(int value) {
		style = value;
	}

	public final Point2 getCell() {
		return width;
	}

	public final void setPosition(Point2 value) {
		value.copyTo(width);
	}

	/**
	 * The pen width, as setPosition.
	 */
	public final void setIds(Point2 value) {
		value.copyTo(width);
	}

	public final int getCount() {
		return color;
	}

	public final void setCount(int value) {
		color = value;
	}
}
