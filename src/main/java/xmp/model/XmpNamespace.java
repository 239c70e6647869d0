/*
 * Plain holder for a prefix, a parent Bounds, a Rect, a FontSpec and an array of Point3 ranges.
 * Each setter stores the reference it receives and each getter returns that same reference, so
 * changes to a passed array show through.
 */
package xmp.model;

import lib.common.geometry.Bounds;
import lib.common.geometry.FontSpec;
import lib.common.geometry.Point3;
import app.pdf.model2.Rect;

public class XmpNamespace implements XmpValue {
    private Bounds parent;
    private Rect bounds;
    private String prefix;
    private FontSpec value;
    private Point3[] ranges;

    public final void setBounds(Rect bounds) { this.bounds = bounds; }
    public final FontSpec getValue() { return value; }
    public final String getPrefix() { return prefix; }
    public final Rect getBounds() { return bounds; }
    public final Bounds getParent(){ return parent; }
    public final void setRanges(Point3[] ranges){ this.ranges = ranges; }
    public final void setParent(Bounds parent){ this.parent = parent; }
    public final void setValue(FontSpec value) { this.value = value; }
    public final Point3[] getRanges() { return ranges; }
    public final void setPrefix(String prefix) { this.prefix = prefix; }

}
