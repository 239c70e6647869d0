package lib.common.net.cookie;

import app.array.Empty;
import app.array.ValueVisitor;

/**
 * A visitor that, on every visit call, lowers the owning SessionConnection's activeCount by one
 * and ignores both arguments.
 */
final class CounterDecrementer extends ValueVisitor {

    private SessionConnection owner;

    CounterDecrementer(SessionConnection owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void visit(Object kids, Empty args) {
        owner.activeCount--;
    }
}
