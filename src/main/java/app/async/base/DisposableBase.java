package app.async.base;

/**
 * base for managed object base class
 */
public abstract class DisposableBase {
    /**
     * Ctor
     */
    protected DisposableBase() {
    }

    /**
     * delegates finalization to the superclass
     */
    @Override
    protected void finalize() throws Throwable {
        // Only delegates; a subclass overriding finalize should still call super.finalize.
        super.finalize();
    }
}
