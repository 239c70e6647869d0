/*
 * Mutable record of a node's positions, raw bytes, indices, flags, parent bounds and two
 * FloatRectangle values. The children and attributes fields start as new FloatRectangle objects
 * and pass through copy() on every get and set. The data and indices arrays and the parent are
 * stored and returned as the same references. Start, end and length are independent longs, so
 * nothing keeps length equal to end minus start.
 */
package xmp.model;

import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.internal.imaging.Describer;

public class XmpTreeNode implements XmpValue {
    private int[] indices;
    private long start, end, length;
    private byte[] data;
    private long index;
    private int flags, type, count;
    private Bounds parent;
    private FloatRectangle children = new FloatRectangle();
    private FloatRectangle attributes = new FloatRectangle();
    public final void setType(int type) { this.type = type; }
    public final int getType() { return type; }
    public final void setData(byte[] data){ this.data = data; }
    public final int getCount() { return count; }
    /**
     * Callers get the result of copy() rather than the stored field.
     */
    public final FloatRectangle getChildren(){ return children.copy(); }
    public final long getEnd() { return end; }
    public final long getStart() { return start; }
    public final void setFlags(int flags) { this.flags = flags; }
    public final long getLength() { return length; }
    public final byte[] getData(){ return data; }
    public final void setIndices(int[] indices){ this.indices = indices; }
    public final void setParent(Bounds parent){ this.parent = parent; }
    public final void setEnd(long end) { this.end = end; }
    public final long getIndex(){ return  index; }
    public final FloatRectangle getAttributes(){ return attributes.copy(); }
    public final void setStart(long start) { this.start = start; }
    public final void setCount(int count) { this.count = count; }
    public final int getFlags() { return flags; }
    public final int[] getIndices(){ return indices; }
    /**
     * The argument is copied before storing; a null argument fails at the copy() call instead of
     * clearing the field.
     */
    public final void setChildren(FloatRectangle children) { this.children = children.copy(); }
    public final void setIndex(long index){ this.index = index; }
    public final void setAttributes(FloatRectangle attributes) { this.attributes = attributes.copy(); }
    public final Bounds getParent(){ return parent; }
    public final void setLength(long length) { this.length = length; }
    @Override
    public String toString(){ return Describer.describe(this); }
}
