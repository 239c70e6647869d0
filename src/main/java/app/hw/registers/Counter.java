/*
 * Record on the PdfOutputStream branch that carries a single integer count, stored and returned
 * without checks.
 */
package app.hw.registers;

public final class Counter extends PdfOutputStream {

    public Counter(BaseRecord2 context) {
        super(context);
    }

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        this.count = value;
    }
}
