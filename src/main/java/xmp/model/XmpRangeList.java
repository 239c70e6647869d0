/*
 * Holds an array of XmpRange, stored and returned as given.
 */
package xmp.model;

public class XmpRangeList implements XmpValue{
    private XmpRange[] ranges;
    public final void setRanges(XmpRange[] ranges){ this.ranges = ranges; }
    public final XmpRange[] getRanges(){ return ranges; }
}
