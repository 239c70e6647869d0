/*
 * Holds a value split into two int fields, with copying and field-wise equality.
 */
package font.opentype.table;

class LongPair extends app.collect.ItemSet<LongPair>
{
    public int high;
    public int low;

    public LongPair()
    {
    }

    private LongPair createCopy()
    {
        LongPair dest = new LongPair();
        this.copyInto(dest);
        return dest;
    }

    public static LongPair fromLong(long src)
    {
        LongPair pair = new LongPair();
        // low keeps the bottom 32 bits while high, after only a 16-bit shift, keeps bits 16..47,
        // so they overlap: 0x000100020003 gives low 0x00020003 and high 0x00010002.
        pair.low = (int)(src);
        pair.high = (int)(src >> 16);
        return pair;
    }

    /**
     * Overwrites both fields of dest; clone and cloneItem use it through createCopy to return
     * independent copies.
     */
    public final void copyInto(LongPair dest)
    {
        dest.high = this.high;
        dest.low = this.low;
    }

    @Override
    public Object clone()
    {
        return this.createCopy();
    }

    @Override
    public boolean equals(Object b)
    {
        if (app.array.TypeHelper.referenceEquals(null, b))
        {
            return false;
        }
        if (app.array.TypeHelper.referenceEquals(this, b))
        {
            return true;
        }
        if (!(b instanceof LongPair))
        {
            return false;
        }

        LongPair other = (LongPair)b;
        LongPair val1 = this;
        return other.high == val1.high && other.low == val1.low;
    }

    @Override
    public Object cloneItem()
    {
        return this.createCopy();
    }
}
