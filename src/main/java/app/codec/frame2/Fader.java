/*
 * Int-valued node carrying an opacity that starts at zero and that setOpacity stores without any
 * check.
 */
package app.codec.frame2;

public final class Fader
        extends IntValueBase {

    private int opacity;

    public Fader(BaseNode2 n) {
        super(n);
    }

    public final void setOpacity(final int v) {
        opacity = v;
    }

    public final int getOpacity() {
        return opacity;
    }

}
