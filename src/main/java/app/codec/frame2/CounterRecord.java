/*
 * Record holding one integer count; it is built either standalone with command number 67 or under
 * a given parent node.
 */
package app.codec.frame2;

public final class CounterRecord extends BaseRecord {

    private int count;

    public CounterRecord() {
        super(67);
    }

    public CounterRecord(BaseNode2 parent) {
        super(parent);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        this.count = value;
    }
}
