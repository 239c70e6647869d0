/*
 * Mutable box for one int, with a getter and setter.
 */
package font.opentype.table;

final class IntValueHolder {
    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
