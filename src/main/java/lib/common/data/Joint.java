/*
 * Pairs a Bounds owner with a TypedNode bone. Both are plain references that are set independently
 * and stay null until assigned.
 */
package lib.common.data;

import lib.common.geometry.Bounds;

public final class Joint extends Value {
    private Bounds owner;
    private TypedNode bone;

    public final void setBone(TypedNode bone) {
        this.bone = bone;
    }

    public final Bounds getOwner() {
        return this.owner;
    }

    public final void setOwner(Bounds owner) {
        this.owner = owner;
    }

    public final TypedNode getBone() {
        return this.bone;
    }
}
