/*
 * Element3 record that pairs an Atom target with an int kind, alongside the Signature it inherits.
 */
package lib.common.data;

public final class Connector extends Element3 {
    private Atom target;
    private int kind;

    public final void setTarget(Atom target) {
        this.target = target;
    }

    public final void setKind(int n) {
        this.kind = n;
    }

    /**
     * Returns the value setKind stored, which is zero until setKind is called.
     */
    public final int getType() {
        return this.kind;
    }

    public final Atom getTarget() {
        return this.target;
    }

    /**
     * The record's signature, the one getState returns.
     */
    public final Signature getHeader() {
        return this.getState();
    }

    /**
     * Stores through setState, so getState, getPrefix and getHeader all return this value.
     */
    public final void setHeader(Signature value) {
        this.setState(value);
    }
}
