package names.tree;

import app.number.value.ListTag;

/**
 * Reads a two-element Limits array: index 0 holds the minimum key and index 1 the maximum.
 */
final class Limits<T extends Comparable> {

    // reference to the parent node
    private NameTreeNode<T> parent;
    
    // ListTag to store [min, max] references
    private ListTag limits;

    /**
     * Constructor to cache a Limits array from a dictionary.
     */
    public Limits(NameTreeNode<T> parent, ListTag limits) {
        this.limits = limits;
        this.parent = parent;
    }

    public final Comparable getMax() {
        return parent.keyOf(limits.get(1));
    }

    public final Comparable getMin() {
        return parent.keyOf(limits.get(0));
    }

}
