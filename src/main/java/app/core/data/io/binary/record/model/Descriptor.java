/*
 * Holds a region bounded by two int positions plus four short attributes, all set only by the
 * constructor and exposed through getters.
 */
package app.core.data.io.binary.record.model;

public class Descriptor
{
    private int start;
    private int end;

    private short kind;
    private short weight;

    private short depth;
    private short extent;

    /**
     * Stores each argument as given with no checks, so start may exceed end and any attribute may
     * be negative.
     */
    public Descriptor(int start, int end, short kind, short weight, short depth, short extent)
    {
        this.start = start;
        this.end = end;

        this.kind = kind;
        this.weight = weight;
        this.depth = depth;
        this.extent = extent;
    }

    public short getKind()
    {
        return kind;
    }

    public int getStart()
    {
        return start;
    }

    public int getEnd()
    {
        return end;
    }

    public short getDepth()
    {
        return depth;
    }

    public short getWeight()
    {
        return weight;
    }

    public short getExtent()
    {
        return extent;
    }
}
