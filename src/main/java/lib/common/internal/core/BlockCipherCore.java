package lib.common.internal.core;

import lib.common.geometry.DoublePoint;

public class BlockCipherCore
{

    /**
     * Builds an instance with fixed starting values. Fields not set here keep Java defaults:
     * sizes, names and owner are null, and step, count, ticks and the other unset numbers are
     * zero.
     */
    public static BlockCipherCore createDefault()
    {
        BlockCipherCore ptr = new BlockCipherCore();
        // buckets and caps get 33 slots, one more than the 32 handler slots, while weights and
        // floats get 100.
        ptr.buckets = new int[33];
        ptr.caps = new int[33];
        ptr.weights = new float[100];
        ptr.floats = new float[100];
        ptr.handlers = new StreamState[32];
        ptr.group = 0;
        ptr.mode = 0;
        ptr.divisor = 6;
        ptr.limit = 64;
        ptr.maximum = 64;
        ptr.level = 0;
        // base, anchor and marker start at -1 rather than 0.
        ptr.base = -1;
        ptr.scale = 1;
        ptr.precision = 1;
        ptr.ready = false;
        ptr.anchor = -1;
        ptr.marker = -1;
        ptr.getWeights()[0] = 0f;
        ptr.index = 0;
        ptr.total = 0;
        ptr.phase = 0;
        ptr.offset = 0;
        ptr.open = false;
        // index and total end at 1, replacing the zeroes set above.
        ptr.index = 1;
        ptr.total = 1;

        return ptr;
    }

    private int[] buckets;
    private int[] caps;
    private int step;
    private int mode;
    private byte tag;
    private float[] weights;
    private int group;
    private float[] floats;
    private StreamState[] handlers;
    private long ticks;
    private int radix;
    private int index;
    private int total;
    private int level;
    private int base;
    private int count;
    private int span;
    private int phase;
    private int offset;
    private int cursor;
    private int maximum;
    private boolean strict;
    private int anchor;
    private int precision;
    private int scale;
    private boolean ready;
    private boolean enabled;
    private int[] sizes;
    private int marker;
    private int limit;
    private boolean locked;
    private boolean valid;
    private boolean open;
    private int counter;
    private int divisor;
    private int chunk;
    private int version;
    private String[] names;
    private DoublePoint owner;

    public int getLimit()
    {
        return limit;
    }

    /**
     * Returns the live array, not a copy, so writes through it change this instance. The same
     * holds for the other array getters.
     */
    public float[] getFloats()
    {
        return floats;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getCursor()
    {
        return cursor;
    }

    public byte getTag()
    {
        return tag;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setTag(byte tag)
    {
        this.tag = tag;
    }

    public int getVersion()
    {
        return version;
    }

    public void setNames(String[] names)
    {
        this.names = names;
    }

    public int getMode()
    {
        return mode;
    }

    public void setOwner(DoublePoint owner)
    {
        this.owner = owner;
    }

    public int getTotal()
    {
        return total;
    }

    public boolean isValid()
    {
        return valid;
    }

    public int getChunk()
    {
        return chunk;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public int getSpan()
    {
        return span;
    }

    public int getLevel()
    {
        return level;
    }

    public int getStep()
    {
        return step;
    }

    public StreamState[] getHandlers()
    {
        return handlers;
    }

    public int[] getSizes()
    {
        return sizes;
    }

    public DoublePoint getOwner()
    {
        return owner;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getBase()
    {
        return base;
    }

    public int getIndex()
    {
        return index;
    }

    public float[] getWeights()
    {
        return weights;
    }

    public int getCount()
    {
        return count;
    }

    public int getGroup()
    {
        return group;
    }

    public boolean getStrict()
    {
        return strict;
    }

    public String[] getNames()
    {
        return names;
    }

    public boolean getReady()
    {
        return ready;
    }

    public long getTicks()
    {
        return ticks;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public int getMaximum()
    {
        return maximum;
    }

    public boolean isOpen()
    {
        return open;
    }

    public int getCounter()
    {
        return counter;
    }

    public int getPhase()
    {
        return phase;
    }

    public int getDivisor()
    {
        return divisor;
    }

    /**
     * Sets the divisor that getDivisor reads.
     */
    public void setLength(int value)
    {
        this.divisor = value;
    }

    public int getRadix()
    {
        return radix;
    }

    public int[] getBuckets()
    {
        return buckets;
    }

    public int[] getCaps()
    {
        return caps;
    }

    public boolean getLocked()
    {
        return locked;
    }

    public void setStrict(boolean value)
    {
        this.strict = value;
    }

    /**
     * Returns the owner point, as getOwner does.
     */
    public DoublePoint toPoint()
    {
        return getOwner();
    }
}
