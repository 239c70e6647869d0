package app.core;

/**
 * Thrown where an operation has no implementation.
 */
public class ChunkBase extends Error {

    public ChunkBase() {
        super("An operation is not implemented.");
    }
}
