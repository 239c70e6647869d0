/*
 * Groups several TextRun children so they are placed and outlined as one block. addChild appends a
 * run and widens the group to the furthest end reached, and getOffsetX and getOffsetY position the
 * block from the layout's container size, style and alignment. Drawing and outline building add
 * each child's baseOffset to the block origin on the first coordinate, so the children sit apart
 * along that axis. Vertical styles swap the axes and negate the horizontal position, the same way
 * in moveTo and in both outline methods.
 */
package app.layout.items;

import app.arrays.dynamic.FloatMath;
import app.graphics.geom.AffineMatrix;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import lib.common.internal.paragraph.ParagraphLayout;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class GroupItem extends BaseItem {
	private List<TextRun> children;
	private float width;
	private final int startIndex;
	private final int length;

	public GroupItem(ParagraphLayout context, int startIndex, int length, String text) {
		super(context);
		children = new ArrayList<>();
		width = 0.0F;
		this.startIndex = startIndex;
		this.length = length;
	}

	private void drawChildren(GraphicsContext graphics, float originX, float originY) {
		for (TextRun child : children) {
			child.drawFragment(graphics, originX + child.getBaseOffset(), originY);
		}
	}

	@Override
	public void moveTo(GraphicsContext graphics, float originX, float originY) {
		// vertical layout swaps the axes and negates the horizontal position
		if (context.getStyle().isVertical()) {
			drawChildren(graphics, originY + getOffsetY(), -(originX + getOffsetX()));
			return;
		}
		drawChildren(graphics, originX + getOffsetX(), originY + getOffsetY());
	}

	@Override
	public float getAdvance() {
		return width;
	}

	@Override
	public Shape outlineAt(float originX, float originY) {
		GeneralPath shape = new GeneralPath();
		for (TextRun child : children) {
			// Cloned for each child, so translating it leaves the layout's shared transform
			// untouched and the next child starts from the same base.
			AffineTransform transform = (AffineTransform)context.getTransform().clone();
			if (context.getStyle().isVertical()) {
				// In vertical layout the base offset goes on the first coordinate, matching the
				// swapped axes used in moveTo.
				transform.translate(originY + getOffsetY() + child.getBaseOffset(), -(originX + getOffsetX()));
			} else {
				transform.translate(originX + getOffsetX() + child.getBaseOffset(), originY + getOffsetY());
			}
			shape.append(child.getFragmentShape(AffineMatrix.wrap(transform)), false);
		}
		return shape;
	}

	@Override
	public Shape outlineAtTransformed(float originX, float originY, FontSpec shear) {
		GeneralPath shape = new GeneralPath();
		for (TextRun child : children) {
			AffineTransform transform = (AffineTransform)context.getTransform().clone();
			if (context.getStyle().isVertical()) {
				transform.translate(originY + getOffsetY() + child.getBaseOffset(), -(originX + getOffsetX()));
			} else {
				transform.translate(originX + getOffsetX() + child.getBaseOffset(), originY + getOffsetY());
			}
			// The shear comes after the translation, so each child is slanted about its own
			// translated origin rather than the block's.
			transform.shear(-0.17D, 0.0D);
			shape.append(child.getFragmentShape(AffineMatrix.wrap(transform)), false);
		}
		return shape;
	}

	/**
	 * Requires at least one child, since get(0) throws on an empty group; getOffsetX in vertical
	 * mode and getOffsetY in horizontal mode both depend on it.
	 */
	public float getFirstExtent() {
		return children.get(0).getExtent();
	}

	public float getOffsetX() {
		float x;
		// An infinite container width is treated as 0 so the arithmetic stays finite; e.g. with
		// alignment 1, a width of 200 and an advance of 50 give 75, but an infinite width gives
		// -25.
		float container = context.getWidth();
		if (FloatMath.isPositiveInfinity(container)) {
			container = 0.0F;
		}
		if (context.getStyle().isVertical()) {
			if (context.getStyle().isRightToLeft()) {
				return container - getFirstExtent() - getEndOffset();
			}
			return !context.getStyle().measuresTrailingSpaces() ? getFirstExtent() + getSpan() + getEndInset() : getFirstExtent() + getSpan() + getTrailingSpace();
		} else {
			// Alignment 1 halves the spare width; 2 puts left-to-right text at container minus
			// advance and span, and right-to-left text at the layout's aligned offset; any other
			// value swaps the two directions.
			int align = context.getStyle().getAlignment();
			if (align != 1) {
				if (align == 2) {
					if (context.getStyle().isRightToLeft()) {
						return getAlignedOffset();
					} else {
						x = container - getAdvance() - getAdvanceSpan();
					}
				} else if (!context.getStyle().isRightToLeft()) {
					return getAdvanceSpan();
				}
				else {
					x = container - getAdvance() - getAdvanceSpan();
				}
			} else {
				x = (container - getAdvance()) / 2.0F;
			}
		}
		return x;
	}

	public void addChild(TextRun child, float childAdvance) {
		children.add(child);
		// Width is the furthest end, not a sum: a child at 0 with advance 30, then one at 20 with
		// advance 15, gives max(30, 35) = 35.
		width = Math.max(width, childAdvance + child.getAdvance());
	}

	public float getOffsetY() {
		if (context.getStyle().isVertical()) {
			float container = context.getHeight();
			if (FloatMath.isPositiveInfinity(container)) {
				container = 0.0F;
			}
			int align = context.getStyle().getAlignment();
			// Alignment 1 centres the block in the height, 2 puts its end at the container height,
			// and other values use the advance span; an infinite height counts as 0.
			return align != 1 ? (align != 2 ? getAdvanceSpan() : container - getAdvance()) : (container - getAdvance()) / 2.0F;
		}
		return getFirstExtent() + getEndOffset();
	}
}
