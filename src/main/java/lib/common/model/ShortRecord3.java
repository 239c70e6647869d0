package lib.common.model;

/**
 * Plain holder of header fields. Setters store values unchanged, with no range checks and no
 * consistency checks between offset, length, count and size.
 */
public class ShortRecord3 extends BaseValue
{
    private short code;
    private int offset;
    private int length;
    private short flags;
    private short mode;
    private short type;
    private short kind;
    private short tag;
    private short count;
    private short size;

    /**
     * Created once with the record and never replaced, since no setter exists. getHeader returns
     * this same instance, so callers edit it in place.
     */
    private Frame header
            = new Frame();

    public final void setKind(short kind )
    {
        this.kind = kind;
    }

    public final void setTag(short tag )
    {
        this.tag = tag;
    }

    /**
     * Returns the header
     * @return header 
     */
    public final Frame getHeader()
    {
        return header;
    }

    /**
     * Returns the tag
     * @return tag 
     */
    public final short getTag()
    {
        return tag;
    }

    /**
     * Returns the size
     * @return size 
     */
    public final short getSize()
    {
        return size;
    }

    /**
     * Returns the length
     * @return length 
     */
    public final int getLength()
    {
        return length;
    }

    /**
     * Returns the offset
     * @return offset 
     */
    public final int getOffset()
    {
        return offset;
    }

    /**
     * Returns the mode
     * @return mode 
     */
    public final short getMode()
    {
        return mode;
    }

    public final void setOffset(int offset )
    {
        this.offset = offset;
    }

    public final void setLength(int length )
    {
        this.length = length;
    }

    /**
     * Returns the type
     * @return type 
     */
    public final short getType()
    {
        return type;
    }

    /**
     * Returns the flags
     * @return flags 
     */
    public final short getFlags()
    {
        return flags;
    }

    public final void setFlags(short flags )
    {
        this.flags = flags;
    }

    public final void setCount(short count )
    {
        this.count = count;
    }

    /**
     * Returns the kind
     * @return kind 
     */
    public final short getKind()
    {
        return kind;
    }

    public final void setMode(short mode )
    {
        this.mode = mode;
    }

    public final void setSize(short size )
    {
        this.size = size;
    }

    /**
     * Code is a short, so callers must narrow wider values themselves. 40000 would have to be cast
     * and arrives as -25536.
     */
    public final void setCode(short code )
    {
        this.code = code;
    }

    public final short getCode()
    {
        return code;
    }

    public final short getCount()
    {
        return count;
    }

    public final void setType(short type )
    {
        this.type = type;
    }
}
