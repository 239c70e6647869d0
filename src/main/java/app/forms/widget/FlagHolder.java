/*
 * A mutable boolean holder that starts as false and can be passed around and set by reference.
 */
package app.forms.widget;

public class FlagHolder {
    private boolean flag;

    public FlagHolder() {
        setFlag(false);
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }
}
