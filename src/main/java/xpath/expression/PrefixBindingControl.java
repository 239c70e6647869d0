package xpath.expression;

import app.dex.util.access.Supplier;

/**
 * Each get() builds a fresh binding whose prefix and URI are null.
 */
final class PrefixBindingControl implements Supplier<NamespaceSupport.PrefixBinding> {

    PrefixBindingControl() {
    }

    @Override
    public final NamespaceSupport.PrefixBinding get() {
        return new NamespaceSupport.PrefixBinding();
    }
}
