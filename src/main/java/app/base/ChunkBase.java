/*
 * Provides an abstract base whose finalizer only delegates to its superclass.
 */
package app.base;

public abstract class ChunkBase {
    protected ChunkBase() { }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
