/*
 * Mutable record of a kind, name, tag and index. Each shorter constructor chains to the next,
 * defaulting kind to 1 and name and tag to null, and all of them start index at -1.
 */
package app.crypto.tripledes;

public final class BaseHeader {
    private int state;
    public int kind;
    public String name;
    public String tag;
    public int index;

    public BaseHeader() {
        this(1);
    }

    public BaseHeader(int kind) {
        this(kind, null);
    }

    public BaseHeader(int kind, String name) {
        this(kind, name, null);
    }

    public BaseHeader(int kind, String name, String tag) {
        this.kind = kind;
        this.name = name;
        this.tag = tag;
        this.index = -1;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
