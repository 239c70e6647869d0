/*
 * Represents one shaped glyph fragment of the paragraph with its character range, and positions,
 * draws and outlines it within the ParagraphLayout. Its width is measured lazily from the font
 * metrics over its range, while the fragment's own advance is cached separately and used when
 * aligning it across the container. getOffsetX and getOffsetY turn style, alignment and container
 * size into an origin that moveTo and the outline methods add to the caller's point. GroupItem
 * calls drawFragment and getFragmentShape directly with its own origins.
 */
package app.layout.items;

import app.arrays.dynamic.FloatMath;
import app.graphics.geom.AffineMatrix;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import app.imaging.units.Leading;
import app.text.font.FontContext;
import lib.common.internal.paragraph.ParagraphLayout;
import text.glyph.Glyph;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class TextRun extends BaseItem {
	private final Glyph fragment;
	private final FontContext metrics;
	/**
	 * -1 marks both caches as not yet computed; a negative measured value is never cached and is
	 * measured again on each call.
	 */
	private float cachedWidth;
	private float cachedHeight;
	private final int startIndex;
	private final int length;
	private final String text;
	/**
	 * Added on the first drawing coordinate in both orientations, and GroupItem adds it the same
	 * way for grouped runs.
	 */
	private final float baseOffset;
	private final float extent;

	public TextRun(ParagraphLayout context, Glyph fragment, FontContext metrics, float baseOffset, float extent, int startIndex, int length, String text) {
		super(context);
		cachedWidth = -1f;
		cachedHeight = -1f;
		this.fragment = fragment;
		this.metrics = metrics;
		this.baseOffset = baseOffset;
		this.extent = extent;
		// Without trailing-space measurement the text is trimmed and only length shrinks while
		// startIndex stays; e.g. a 10-character text trimmed to 7 turns a length of 10 into 7, so
		// getAdvance measures 7 characters.
		if (context.getStyle().measuresTrailingSpaces()) {
			this.text = text;
			this.startIndex = startIndex;
		} else {
			// the length shrinks by the number of characters trimmed away
			String trimmed = Leading.trim(text);
			this.text = trimmed;
			this.startIndex = startIndex;
			length -= text.length() - trimmed.length();
		}
		this.length = length;
	}

	private float getFragmentHeight() {
		if (cachedHeight < 0f) {
			// Caches the fragment's advance; horizontal alignment uses it as the run's width.
			cachedHeight = fragment.getAdvance();
		}
		return cachedHeight;
	}

	@Override
	public void moveTo(GraphicsContext graphics, float originX, float originY) {
		// vertical layout swaps the axes and negates the horizontal position
		if (context.getStyle().isVertical()) {
			drawFragment(graphics, originY + getOffsetY(), -(originX + getOffsetX()));
			return;
		}
		drawFragment(graphics, originX + getOffsetX(), originY + getOffsetY());
	}

	@Override
	public float getAdvance() {
		if (cachedWidth < 0f) {
			// Measured over the range left after any trimming in the constructor, so removed
			// characters add no width.
			cachedWidth = metrics.advanceOf(startIndex, length);
		}
		return cachedWidth;
	}

	@Override
	public Shape outlineAt(float originX, float originY) {
		AffineTransform transform = (AffineTransform)context.getTransform().clone();
		if (context.getStyle().isVertical()) {
			transform.translate(originY + getOffsetY(), -(originX + getOffsetX()));
		} else {
			transform.translate(originX + getOffsetX(), originY + getOffsetY());
		}
		return getFragmentShape(AffineMatrix.wrap(transform));
	}

	protected final float getBaseOffset() {
		return baseOffset;
	}

	@Override
	public Shape outlineAtTransformed(float originX, float originY, FontSpec shear) {
		AffineTransform transform = (AffineTransform)context.getTransform().clone();
		if (context.getStyle().isVertical()) {
			transform.translate(originY + getOffsetY(), -(originX + getOffsetX()));
		} else {
			transform.translate(originX + getOffsetX(), originY + getOffsetY());
		}
		// The shear follows the translation, so the outline is slanted about the translated
		// origin.
		transform.shear(-0.17D, 0.0D);
		return getFragmentShape(AffineMatrix.wrap(transform));
	}

	final void drawFragment(GraphicsContext graphics, float x, float y) {
		fragment.draw2(graphics, x, y);
	}

	final Shape getFragmentShape(AffineMatrix transform) {
		return fragment.getOutline2(transform);
	}

	public float getOffsetY() {
		float base;
		float offset;
		if (context.getStyle().isVertical()) {
			float container = context.getHeight();
			if (FloatMath.isPositiveInfinity(container)) {
				container = 0.0F;
			}
			int align = context.getStyle().getAlignment();
			// Alignment 1 centres the fragment in the height, 2 ends it at the container height
			// less the aligned offset, and other values use the advance span; baseOffset is added
			// afterwards.
			base = align != 1 ? (align != 2 ? getAdvanceSpan() : container - getFragmentHeight() - getAlignedOffset()) : (container - getFragmentHeight()) / 2.0F;
			offset = baseOffset;
		} else {
			base = getExtent();
			offset = getEndOffset();
		}
		return base + offset;
	}

	public float getOffsetX() {
		// An infinite width counts as 0, so centring a 40-wide fragment then gives -20 before
		// baseOffset is added.
		float base = context.getWidth();
		if (FloatMath.isPositiveInfinity(base)) {
			base = 0.0F;
		}
		if (context.getStyle().isVertical()) {
			if (context.getStyle().isRightToLeft()) {
				return base - getExtent() - getEndOffset();
			}
			return !context.getStyle().measuresTrailingSpaces() ? getExtent() + getSpan() : getExtent() + getSpan() + getTrailingSpace();
		}
		float offset;
		int align = context.getStyle().getAlignment();
		// Alignment 1 centres the fragment's advance in the width; 2 uses the aligned offset for
		// right-to-left text and container minus advance and span otherwise; other values swap the
		// two directions.
		if (align != 1) {
			if (align != 2) {
				if (!context.getStyle().isRightToLeft()) {
					offset = getAdvanceSpan();
				} else {
					offset = base - getFragmentHeight() - getAdvanceSpan();
				}
			} else if (context.getStyle().isRightToLeft()) {
				offset = getAlignedOffset();
			} else {
				offset = base - getFragmentHeight() - getAdvanceSpan();
			}
		} else {
			offset = (base - getFragmentHeight()) / 2.0F;
		}
		return offset + baseOffset;
	}

	public float getExtent() {
		return extent;
	}
}
