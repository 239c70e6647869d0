package ui.style;

import belvivia.core.impl.internal.cursor.Cursor;

import app.arrays.dynamic.Maths;
import app.geometry.core.Units;
import tiff.image.flags.TiffFlags;
import app.model.node.Metrics;
import app.model.node.NodeGroup;
import com.selnorex.engine.internal.values.IntegerValue;
import com.selnorex.engine.internal.values.TypedValue;

/**
 * Mutable bundle of text rendering settings. Defaults: flags 1, color opaque black (0xff000000),
 * opacity 100, every other number zero.
 */
public final class TextStyle{

	private int color, flags, maxLines;
	private int opacity = 100;

	private float letterSpacing, ascent, descent, fontSize, shadowOffsetX, shadowOffsetY, outlineWidth, lineHeight,
			lineSpacing, shadowBlur, strokeWidth, tracking;

	private float wrapWidth;

	private Metrics metrics;

	private TextStyle root;

	private NodeGroup typeface, paint;

	private TypedValue effect;

	private Margins padding = new Margins();

	private final Cursor shadow;

	private final TiffFlags font;


	public TextStyle() {

		flags = 1;
		color = 0xff000000;

		font = new TiffFlags();

		font.setLabel("Arial");

		// The font index is the default size converted from pixels to points, rounded to an integer.
		font.setIndex(Maths.round(Units.pixelsToPoints(18.661998748779297d)));

		// The shadow holds its own opaque black integer value, with length and index 1.
		IntegerValue c = new IntegerValue();
		c.setValue(0xff000000);

		shadow = new Cursor();
		shadow.setOwner(c);
		shadow.setLength(1);
		shadow.setIndex(1);

	}


	public final NodeGroup getPaint() {
		return paint;
	}

	public final int getColor() {
		return color;
	}

	public final void setShadowOffsetX(float offset) {
		shadowOffsetX = offset;
	}

	public final int getOpacity() {
		return opacity;
	}


	public final void setShadowOffsetY(float offset) {
		shadowOffsetY = offset;
	}

	public final void setStartMarker(NodeGroup paint) {
		this.paint = paint;
	}

	public final float getShadowBlur() {
		return shadowBlur;
	}

	public final void setPaddingTop(float letterSpacing) {
		this.letterSpacing = letterSpacing;
	}

	public final void setShadowBlur(float blur) {
		shadowBlur = blur;
	}

	public final void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public final void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final float getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * Bits are only ORed in and nothing clears them, so the initial bit 1 always stays set.
	 */
	public final void addFlags(int flags) {
		this.flags |= flags;
	}

	public final float getFontSize() {
		return fontSize;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setEffect(TypedValue effect) {
		this.effect = effect;
	}

	public final void setOutlineWidth(float outlineWidth) {
		this.outlineWidth = outlineWidth;
	}

	public final float getLineHeight() {
		return lineHeight;
	}

	public final void setTracking(float tracking) {
		this.tracking = tracking;
	}

	public final float getLetterSpacing() {
		return letterSpacing;
	}

	/**
	 * Returns the live holder; changes made through it alter this style.
	 */
	public final Cursor getShadow() {
		return shadow;
	}

	public final TiffFlags getFont() {
		return font;
	}

	public final void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public final void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public final float getOutlineWidth() {
		return outlineWidth;
	}

	public final void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
	}

	public final float getAscent() {
		return ascent;
	}

	public final TypedValue getEffect() {
		return effect;
	}

	public final float getShadowOffsetY() {
		return shadowOffsetY;
	}

	public final NodeGroup getTypeface() {
		return typeface;
	}

	public final void setEndMarker(NodeGroup typeface) {
		this.typeface = typeface;
	}

	public final void setAscent(float ascent) {
		this.ascent = ascent;
	}

	/**
	 * Builds on a fresh default instance. Font and shadow are final, so their values are copied
	 * field by field into the new instance's objects. Effect, shadow owner and padding are
	 * duplicated through their own copy() calls, so the two styles do not share them.
	 */
	public final TextStyle copy() {
		TextStyle copy = new TextStyle();

		// A null effect stays null in the copy.
		if (effect != null) {
			copy.effect = (TypedValue) effect.copy();
		}

		// Relies on the shadow having an owner, as the constructor always gives it one.
		copy.shadow.setOwner((TypedValue) shadow.getOwner().copy());
		copy.shadow.setLength(shadow.getLength());
		copy.shadow.setIndex(shadow.getIndex());
		copy.font.setLabel(font.getLabel());
		copy.font.setIndex(font.getIndex());
		copy.font.setHidden(font.isHidden());
		copy.font.setLocked(font.getLocked());
		copy.font.setSelected(font.isSelected());
		copy.color = color;
		copy.opacity = opacity;
		copy.padding = padding.copy();
		copy.maxLines = maxLines;
		copy.shadowBlur = shadowBlur;
		copy.shadowOffsetX = shadowOffsetX;
		copy.lineSpacing = lineSpacing;
		copy.ascent = ascent;
		copy.letterSpacing = letterSpacing;
		copy.descent = descent;
		copy.shadowOffsetY = shadowOffsetY;
		copy.outlineWidth = outlineWidth;
		copy.lineHeight = lineHeight;
		copy.flags = flags;
		copy.fontSize = fontSize;
		copy.strokeWidth = strokeWidth;
		copy.tracking = tracking;
		copy.paint = paint;
		copy.typeface = typeface;
		copy.wrapWidth = wrapWidth;
		copy.metrics = metrics;
		copy.root = root;

		return copy;
	}


	public final void setDescent(float descent) {
		this.descent = descent;
	}

	/**
	 * Returns the live instance, not a copy.
	 */
	public final Margins getTransform() {
		return padding;
	}

	public final float getShadowOffsetX() {
		return shadowOffsetX;
	}

	public final float getDescent() {
		return descent;
	}

	public final float getTracking() {
		return tracking;
	}

	public final float getLineSpacing() {
		return lineSpacing;
	}


	public final void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	/**
	 * The markers the setters store, under the names the drawing tools read them by; a measure
	 * line's edge end takes the start marker and its node end the end marker.
	 */
	public final NodeGroup getStartMarker() {
		return paint;
	}

	public final NodeGroup getEndMarker() {
		return typeface;
	}

	public final NodeGroup getEdgeFlags() {
		return paint;
	}

	public final NodeGroup getNodeFlags() {
		return typeface;
	}

	/** Marker widths, as ShapeStyleConverter stores draw:marker-start-width and -end-width. */
	public final float getStartSize() {
		return shadowOffsetX;
	}

	public final float getEndSize() {
		return lineSpacing;
	}

	/** draw:line-distance. */
	public final float getLineWidth() {
		return outlineWidth;
	}

	/** draw:start-guide and draw:end-guide. */
	public final float getSpacing() {
		return descent;
	}

	public final float getPadding() {
		return shadowOffsetY;
	}

	public final TiffFlags getFontName() {
		return font;
	}

	/** Text colour and line-height percent, the fill and scale a label's words are added with. */
	public final int getLeft() {
		return color;
	}

	public final int getTop() {
		return opacity;
	}

	/** The alignment bits wrapText lays a block out with. */
	public final int getWrapCount() {
		return flags;
	}

	/** fo:margin-bottom, the drop after a block. */
	public final float getLineOffset() {
		return tracking;
	}

	/** The width wrapText breaks a block's lines at. */
	public final float getWrapWidth() {
		return wrapWidth;
	}

	/** The metrics node whose count sets how far an arc's label box is pushed out. */
	public final Metrics getMetrics() {
		return metrics;
	}

	/** The style this one was derived from, null for a root style. */
	public final TextStyle getRoot() {
		return root;
	}

	/** The effect, which a traverser takes as its listener. */
	public final TypedValue getListener() {
		return effect;
	}
}
