/*
 * Element3 record pairing an Element2 link target with an int kind; getType returns the value that
 * setKind stored.
 */
package lib.common.data;

public final class TypedLink extends Element3 {
    private int kind;
    private Element2 linkTarget;

    public final void setLinkTarget(Element2 linkTarget) {
        this.linkTarget = linkTarget;
    }

    public final void setKind(int n) {
        this.kind = n;
    }

    public final int getType() {
        return this.kind;
    }

    public final Element2 getLinkTarget() {
        return this.linkTarget;
    }

    /**
     * The record's signature, the one getState returns.
     */
    public final Signature getHeader() {
        return this.getState();
    }

    /**
     * Delegates to setState, so getState and getPrefix read the same value.
     */
    public final void setHeader(Signature value) {
        this.setState(value);
    }
}
