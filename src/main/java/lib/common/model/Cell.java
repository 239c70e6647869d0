package lib.common.model;

import lib.common.geometry.Point2;

/**
 * Head and tail are kept apart from callers by copies on get and set. The stream is shared by
 * reference and stays null until setStream.
 */
public class Cell extends BaseValue
{
    private short first;
    private int capacity;
    private short second;
    private short third;
    private short fourth;
    private DataBlock stream;
    private short fifth;

    /**
     * Both points start non-null so the getters work on a new cell.
     */
    private Point2 head
            = new Point2();

    private Point2 tail
            = new Point2();

    public final void setFifth(short head )
    {
        this.fifth = head;
    }

    public final void setStream(DataBlock elements )
    {
        this.stream = elements;
    }

    /**
     * Returns the first
     * @return first 
     */
    public final short getFirst()
    {
        return first;
    }

    /**
     * Returns a copy of the head
     * @return head 
     */
    public final Point2 getHead()
    {
        return head.copy();
    }

    /**
     * Copies the argument so the caller cannot alter this cell afterwards. Passing null fails at
     * copy().
     */
    public final void setHead(Point2 key )
    {
        this.head = key.copy();
    }

    /**
     * Returns the fourth
     * @return fourth 
     */
    public final short getFourth()
    {
        return fourth;
    }

    /**
     * Returns the stream
     * @return stream 
     */
    public final DataBlock getStream()
    {
        return stream;
    }

    /**
     * Returns a copy of the tail
     * @return tail 
     */
    public final Point2 getTail()
    {
        return tail.copy();
    }

    public final void setFourth(short fourth )
    {
        this.fourth = fourth;
    }

    /**
     * Returns the third
     * @return third 
     */
    public final short getThird()
    {
        return third;
    }

    /**
     * Returns the capacity
     * @return capacity 
     */
    public final int getCapacity()
    {
        return capacity;
    }

    /**
     * First through fifth are shorts, so wider values must be narrowed by the caller before
     * setting.
     */
    public final void setFirst(short frequency )
    {
        this.first = frequency;
    }

    public final void setThird(short elements )
    {
        this.third = elements;
    }

    /**
     * Returns the fifth
     * @return fifth 
     */
    public final short getFifth()
    {
        return fifth;
    }

    public final void setSecond(short width )
    {
        this.second = width;
    }

    public final void setCapacity(int capacity )
    {
        this.capacity = capacity;
    }

    public final void setTail(Point2 key )
    {
        this.tail = key.copy();
    }

    /**
     * Returns the second
     * @return second 
     */
    public final short getSecond()
    {
        return second;
    }
    public final void setSize(Point2 size )
    {
        this.setHead(size);
    }
}
