/*
 * Element3 record holding drawing attributes: ints for flags, fill, cap, join, blend, layer and
 * color; floats for miter, alpha, thickness and dash offset; shorts for mode and level; a long
 * timestamp; and a Mesh reference. Each getter returns exactly what its setter last stored,
 * numeric fields start at zero, and mesh starts as null.
 */
package lib.common.data;

public final class Style extends Element3 {
    private int flags;
    private Mesh mesh;
    /**
     * Short-typed like level, so a caller holding an int must cast it before calling setMode.
     */
    private short mode;
    private float miter;
    /**
     * Starts at 0.0f until setAlpha runs, and setAlpha enforces no range.
     */
    private float alpha;
    private int color;
    private float thickness;
    private int fill;
    private int cap;
    private int layer;
    /**
     * Kept as a long, which setTimestamp stores unchanged.
     */
    private long timestamp;
    private int join;
    private float dashOffset;
    private int blend;
    private short level;

    public final int getBlend() {
        return this.blend;
    }

    public final Mesh getMesh() {
        return this.mesh;
    }

    /**
     * Keeps the caller's Mesh object itself, so later changes to its arrays show through getMesh.
     */
    public final void setMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    public final void setMiter(float f) {
        this.miter = f;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final int getJoin() {
        return this.join;
    }

    public final float getThickness() {
        return this.thickness;
    }

    public final short getMode() {
        return this.mode;
    }

    public final void setThickness(float f) {
        this.thickness = f;
    }

    public final void setCap(int n) {
        this.cap = n;
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final void setFill(int n) {
        this.fill = n;
    }

    public final int getFill() {
        return this.fill;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final void setAlpha(float f) {
        this.alpha = f;
    }

    public final void setDashOffset(float f) {
        this.dashOffset = f;
    }

    public final void setJoin(int n) {
        this.join = n;
    }

    public final float getDashOffset() {
        return this.dashOffset;
    }

    public final void setColor(int n) {
        this.color = n;
    }

    public final float getMiter() {
        return this.miter;
    }

    public final short getLevel() {
        return this.level;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getCap() {
        return this.cap;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setMode(short s) {
        this.mode = s;
    }

    public final void setFlags(int n) {
        this.flags = n;
    }

    public final void setTimestamp(long l) {
        this.timestamp = l;
    }

    public final void setLevel(short s) {
        this.level = s;
    }

    public final void setBlend(int n) {
        this.blend = n;
    }

    public final void setLayer(int n) {
        this.layer = n;
    }

    /**
     * The record's signature, the one getState returns.
     */
    public final Signature getHeader() {
        return this.getState();
    }

    /**
     * Stores through setState, so getState, getPrefix and getHeader return this value.
     */
    public final void setHeader(Signature value) {
        this.setState(value);
    }
}
