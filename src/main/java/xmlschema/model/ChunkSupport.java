package xmlschema.model;

/**
 * Holds the kinds of objects that stand over a reader.
 */
final class ChunkSupport {

    private ChunkSupport() {
    }

    /**
     * An object that stands over a reader.
     */
    interface ChunkBase {
    }
}
