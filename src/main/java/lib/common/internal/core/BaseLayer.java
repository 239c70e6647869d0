package lib.common.internal.core;

/**
 * Plain mutable holder for one layer's position, span, transform and style values. No setter
 * checks or clamps its input, and nothing links one field to another, so min/max pairs and row or
 * column ranges may be stored inverted. Every field is 0 until set.
 */
public class BaseLayer {
    private long rowStart;
    private long rowEnd;
    private long colStart;
    private long colEnd;
    private long spanLength;
    private long spanOffset;
    /**
     * spanCount, zIndex, flags, scaleY, priority and kind are int while the rest are long. A
     * caller holding a long needs an explicit cast for these setters, and the cast drops the high
     * 32 bits.
     */
    private int spanCount;
    private long originX;
    private long originY;
    private long baseline;
    private long layerMask;
    private long pivot;
    private int zIndex;
    private long alpha;
    private int flags;
    private long scaleX;
    /**
     * scaleY is int while scaleX is long, so the two axes have different ranges: scaleY stops at
     * 2147483647.
     */
    private int scaleY;
    private long rotation;
    private long skewX;
    private long skewY;
    private long padding;
    private long margin;
    private int priority;
    private long tint;
    private long blendMode;
    private long visibility;
    private long lockFlags;
    private long opacity;
    private long depth;
    private int kind;
    private long minX;
    private long minY;
    private long maxX;
    private long maxY;
    /**
     * Nothing here ties stride to spanLength or to colEnd - colStart; each is stored on its own.
     */
    private long stride;

    /** Sets originX. */
    public void setOriginX(long value) {
        this.originX = value;
    }

    /** Sets spanOffset. */
    public void setSpanOffset(long value) {
        this.spanOffset = value;
    }

    /** Gets spanOffset. */
    public long getSpanOffset() {
        return this.spanOffset;
    }

    /** Sets colEnd. */
    public void setColEnd(long value) {
        this.colEnd = value;
    }

    /** Gets colEnd. */
    public long getColEnd() {
        return this.colEnd;
    }

    /** Sets padding. */
    public void setPadding(long value) {
        this.padding = value;
    }

    /** Sets scaleX. */
    public void setScaleX(long value) {
        this.scaleX = value;
    }

    /** Sets skewY. */
    public void setSkewY(long value) {
        this.skewY = value;
    }

    /** Sets scaleY. */
    public void setScaleY(int value) {
        this.scaleY = value;
    }

    /** Sets minX. */
    public void setMinX(long value) {
        this.minX = value;
    }

    /** Sets alpha. */
    public void setAlpha(long value) {
        this.alpha = value;
    }

    /** Sets originY. */
    public void setOriginY(long value) {
        this.originY = value;
    }

    /** Sets maxX. */
    public void setMaxX(long value) {
        this.maxX = value;
    }

    /** Sets blendMode. */
    public void setBlendMode(long value) {
        this.blendMode = value;
    }

    /** Sets margin. */
    public void setMargin(long value) {
        this.margin = value;
    }

    /** Sets zIndex. */
    public void setZIndex(int value) {
        this.zIndex = value;
    }

    /** Sets tint. */
    public void setTint(long value) {
        this.tint = value;
    }

    /** Sets flags. */
    public void setFlags(int value) {
        this.flags = value;
    }

    /** Sets rowStart. */
    public void setRowStart(long value) {
        this.rowStart = value;
    }

    /** Sets priority. */
    public void setPriority(int value) {
        this.priority = value;
    }

    /** Sets rowEnd. */
    public void setRowEnd(long value) {
        this.rowEnd = value;
    }

    /** Sets maxY. */
    public void setMaxY(long value) {
        this.maxY = value;
    }

    /** Sets skewX. */
    public void setSkewX(long value) {
        this.skewX = value;
    }

    /** Sets rotation. */
    public void setRotation(long value) {
        this.rotation = value;
    }

    /** Sets colStart. */
    public void setColStart(long value) {
        this.colStart = value;
    }

    /** Sets spanLength. */
    public void setSpanLength(long value) {
        this.spanLength = value;
    }

    /** Sets minY. */
    public void setMinY(long value) {
        this.minY = value;
    }

    /** Sets spanCount. */
    public void setSpanCount(int value) {
        this.spanCount = value;
    }

    /** Sets visibility. */
    public void setVisibility(long value) {
        this.visibility = value;
    }

    /** Sets baseline. */
    public void setBaseline(long value) {
        this.baseline = value;
    }

    /** Sets lockFlags. */
    public void setLockFlags(long value) {
        this.lockFlags = value;
    }

    /** Sets depth. */
    public void setDepth(long value) {
        this.depth = value;
    }

    /** Sets layerMask. */
    public void setLayerMask(long value) {
        this.layerMask = value;
    }

    /** Sets opacity. */
    public void setOpacity(long value) {
        this.opacity = value;
    }

    /** Sets kind. */
    public void setKind(int value) {
        this.kind = value;
    }

    /** Sets stride. */
    public void setStride(long value) {
        this.stride = value;
    }

    /** Sets pivot. */
    public void setPivot(long value) {
        this.pivot = value;
    }

    /** Gets originX. */
    public long getOriginX() {
        return this.originX;
    }

    /** Gets originY. */
    public long getOriginY() {
        return this.originY;
    }

    /** Gets maxX. */
    public long getMaxX() {
        return this.maxX;
    }

    /** Gets blendMode. */
    public long getBlendMode() {
        return this.blendMode;
    }

    /** Gets margin. */
    public long getMargin() {
        return this.margin;
    }

    /** Gets zIndex. */
    public int getZIndex() {
        return this.zIndex;
    }

    /** Gets tint. */
    public long getTint() {
        return this.tint;
    }

    /** Gets rowStart. */
    public long getRowStart() {
        return this.rowStart;
    }

    /** Gets priority. */
    public int getPriority() {
        return this.priority;
    }

    /** Gets rowEnd. */
    public long getRowEnd() {
        return this.rowEnd;
    }

    /** Gets maxY. */
    public long getMaxY() {
        return this.maxY;
    }

    /** Gets skewX. */
    public long getSkewX() {
        return this.skewX;
    }

    /** Gets rotation. */
    public long getRotation() {
        return this.rotation;
    }

    /** Gets colStart. */
    public long getColStart() {
        return this.colStart;
    }

    /** Gets spanLength. */
    public long getSpanLength() {
        return this.spanLength;
    }

    /** Gets minY. */
    public long getMinY() {
        return this.minY;
    }

    /** Gets visibility. */
    public long getVisibility() {
        return this.visibility;
    }

    /** Gets baseline. */
    public long getBaseline() {
        return this.baseline;
    }

    /** Gets lockFlags. */
    public long getLockFlags() {
        return this.lockFlags;
    }

    /** Gets depth. */
    public long getDepth() {
        return this.depth;
    }

    /** Gets layerMask. */
    public long getLayerMask() {
        return this.layerMask;
    }

    /** Gets opacity. */
    public long getOpacity() {
        return this.opacity;
    }

    /** Gets kind. */
    public int getKind() {
        return this.kind;
    }

    /** Gets stride. */
    public long getStride() {
        return this.stride;
    }

    /** Gets pivot. */
    public long getPivot() {
        return this.pivot;
    }

    /** Gets alpha. */
    public long getAlpha() {
        return this.alpha;
    }

    /** Gets scaleX. */
    public long getScaleX() {
        return this.scaleX;
    }

    /** Gets scaleY. */
    public int getScaleY() {
        return this.scaleY;
    }

    /** Gets minX. */
    public long getMinX() {
        return this.minX;
    }

    /** Gets padding. */
    public long getPadding() {
        return this.padding;
    }

    /** Gets skewY. */
    public long getSkewY() {
        return this.skewY;
    }
}
