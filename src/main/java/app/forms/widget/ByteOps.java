package app.forms.widget;

import app.collections.GrowableList;

/**
 * Per-thread scratch state of page layout: a buffer shared by the layout of one thread, emptied
 * when a page has been flowed.
 */
final class ByteOps {
    private static final ThreadLocal<ByteOps> instance = new ThreadLocal<ByteOps>();

    private final GrowableList buffer = new GrowableList();

    static ByteOps current() {
        ByteOps ops = instance.get();
        if (ops == null) {
            ops = new ByteOps();
            instance.set(ops);
        }
        return ops;
    }

    GrowableList getBuffer() {
        return buffer;
    }
}
