/*
 * Abstract base for laid-out items that produce glyph outlines. It keeps the ParagraphLayout it
 * was built with and answers inset, offset and span queries by forwarding them to it, passing the
 * subclass's own getAdvance wherever the layout needs the item's width.
 */
package app.layout.items;

import lib.common.internal.paragraph.GlyphOutlineSource;
import lib.common.internal.paragraph.ParagraphLayout;

public abstract class BaseItem implements GlyphOutlineSource {
    protected final ParagraphLayout context;

    protected BaseItem(ParagraphLayout context) {
        this.context = context;
    }

    public float getStartInset() {
        return context.getStartInset();
    }

    protected final float getAdvanceSpan() {
        return context.getAdvanceSpan(getAdvance());
    }

    public float getEndOffset() {
        return context.getEndOffset();
    }

    public float getSpan() {
        return context.getSpan();
    }

    /**
     * Zero unless the style measures trailing spaces; otherwise it is the extra inset that the
     * layout's adjustInset adds, e.g. a start inset of 4 adjusted to 10 gives 6.
     */
    protected final float getTrailingSpace() {
        return !context.getStyle().measuresTrailingSpaces() ? 0f : context.adjustInset(getStartInset()) - getStartInset();
    }

    protected final float getAlignedOffset() {
        return context.getAlignedOffset(getAdvance());
    }

    public float getEndInset() {
        return context.getEndInset();
    }
}
