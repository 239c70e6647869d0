package sim.entity.node;

import sim.entity.geometry.Disposable2;

/**
 * parent and owner are set independently; nothing here checks that they agree or are non-null.
 */
public abstract class Entity2 extends Disposable2 {

    private Scene parent;
    private BoolDecoder owner;

    public final Scene getParent() {
        return parent;
    }

    public final BoolDecoder getOwner() {
        return owner;
    }

    public final void setParent(Scene parent) {
        this.parent = parent;
    }

    public final void setOwner(BoolDecoder owner) {
        this.owner = owner;
    }
}
