/*
 * Holds one int fixed at construction, with no setter.
 */
package app.forms.widget;

public final class IntBox
{
    private int value;
    
    public IntBox(final int value) {
        this.value = value;
    }
    
    public final int getValue() {
        return this.value;
    }
}
