/*
 * Mutable record of a byte buffer and seven long values: position, limit, mark, capacity, count,
 * start offset and end time. The setters store values without relating them to one another, so
 * limits such as position not exceeding limit are left to callers. reset puts every field back to
 * its initial value so one instance can be reused.
 */
package app.codec.stream;

public class FrameStats {
    private long startOffset;

    private byte[] buffer;
    private long position;
    private long limit;
    private long endTime;
    private long capacity;
    private long count;

    private long mark;

    public byte[] getBuffer() {
        return buffer;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public long getCount() {
        return count;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public long getPosition() {
        return position;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public long getCapacity() {
        return capacity;
    }

    public long getMark() {
        return mark;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCount(long count) {
        this.count = count;
    }

    /**
     * Clears all eight fields, setting the buffer reference to null and every long to 0, which
     * matches a freshly constructed instance. Once this returns, getBuffer gives null until
     * setBuffer runs again.
     */
    public void reset() {
        this.position = 0L;
        this.buffer = null;
        this.limit = 0L;
        this.mark = 0L;
        this.capacity = 0L;
        this.count = 0L;
        this.startOffset = 0L;
        this.endTime = 0L;

    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getLimit() {
        return limit;
    }
}
