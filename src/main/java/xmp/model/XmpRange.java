/*
 * Mutable record of a start index, count, offset, scale and enabled flag, with toString delegating
 * to Describer. Nothing ties count to startIndex, so no end index is computed or checked.
 */
package xmp.model;

import lib.common.internal.imaging.Describer;

public final class XmpRange {
    private int count, startIndex;
    private float offset, scale;
    private boolean enabled;
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }
    public final float getOffset() { return offset; }
    public final float getScale() { return scale; }
    public final boolean isEnabled() { return enabled; }
    public final int getStartIndex() { return startIndex; }
    public final void setCount(int count) { this.count = count; }
    public final void setOffset(float offset) { this.offset = offset; }
    public final void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public final int getCount() { return count; }
    public final void setScale(float scale) { this.scale = scale; }
    @Override
    public final String toString(){ return Describer.describe(this); }
}
