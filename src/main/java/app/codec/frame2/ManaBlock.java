/*
 * Layout node with one mana count, built either with the constant 34 or from an existing
 * BaseNode2.
 */
package app.codec.frame2;

public final class ManaBlock
        extends LayoutBase {

    private int mana;

    public ManaBlock() {
        super(34);
    }

    public ManaBlock(BaseNode2 n) {
        super(n);
    }

    public final int getMana() {
        return mana;
    }

    public final void setMana(final int v) {
        mana = v;
    }

    /**
     * This generic-name entry point forwards to setMana, so both paths write the same field.
     */
    public final void setValue(int value) {
        setMana(value);
    }
}
