/*
 * Mutable holder for a size, capacity, front position and timestamp, with no checks linking them,
 * so front may exceed capacity. The timestamp can be set but has no getter here.
 */
package app.frame.codec;

public class Cursor2 {
    private int size;
    private int capacity;
    private int front;
    private long timestamp;

    public int getSize() {
        return this.size;
    }

    public void setSize(int n) {
        this.size = n;
    }

    public void setTimestamp(long l) {
        this.timestamp = l;
    }

    public void setCapacity(int n) {
        this.capacity = n;
    }

    public void setFront(int n) {
        this.front = n;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public int getFront() {
        return this.front;
    }
}
