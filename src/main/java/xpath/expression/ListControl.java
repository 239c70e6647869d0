package xpath.expression;

import app.dex.util.access.Supplier;

/**
 * Each get() builds a fresh saved context with no default URI and no declarations.
 */
final class ListControl implements Supplier<NamespaceSupport.SavedContext> {

    ListControl() {
    }

    @Override
    public final NamespaceSupport.SavedContext get() {
        return new NamespaceSupport.SavedContext();
    }
}
