package lib.common.data;

import lib.common.geometry.Point3;

public final class GlyphTable extends Element2 {
    public int getYMin() {
        return yMin;
    }

    public void setYMin(int yMin) {
        this.yMin = yMin;
    }

    public int[] getIndices() {
        return indices;
    }

    public void setIndices(int[] indices) {
        this.indices = indices;
    }

    public Binding getOutline() {
        return outline;
    }

    public void setOutline(Binding outline) {
        this.outline = outline;
    }

    private Binding outline;
    private int[] indices;
    private int yMin;

    public int getXMin() {
        return xMin;
    }

    public void setXMin(int xMin) {
        this.xMin = xMin;
    }

    private int xMin;

    public int getGlyphCount() {
        return glyphCount;
    }

    public void setGlyphCount(int glyphCount) {
        this.glyphCount = glyphCount;
    }

    private int glyphCount;

    public Collection2 getListener() {
        return listener;
    }

    public void setListener(Collection2 listener1) {
        this.listener = listener1;
    }

    private Collection2 listener;
    /**
     * Hands this table's own buffer to p.copyTo, so the buffer is the destination, not p.
     */
    public void copyInto(Point3 p)
    {
        p.copyTo(buffer);
    }
    /**
     * Returns the live buffer, not a copy; later copyInto calls change what callers hold.
     */
    public Point3 getBuffer()
    {
        return buffer;
    }
    /**
     * Created once per table and never replaced, so its identity stays stable.
     */
    private Point3 buffer=new Point3();
}
