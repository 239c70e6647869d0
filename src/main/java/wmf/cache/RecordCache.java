package wmf.cache;

import app.mapping.GenericList;
import app.mapping.IntMap;
import app.io.streams.AsyncStream;
import app.crypto.model.BaseNode;
import app.layout.node.RecordBase;

/**
 * The type Record cache.
 */
public final class RecordCache {
    /**
     * Each getter hands out this same mutable instance, so entries added or removed by one caller
     * are seen by every other holder of this cache.
     */
    private final GenericList<RecordBase> headers = new GenericList<>();
    private final IntMap<Integer, BaseNode> records = new IntMap<>();
    private final IntMap<Integer, AsyncStream> objects = new IntMap<>();

    /**
     * Gets objects.
     *
     * @return the objects
     */
    public final IntMap<Integer, AsyncStream> getObjects() {
        return objects;
    }

    /**
     * Gets headers.
     *
     * @return the headers
     */
    public final GenericList<RecordBase> getHeaders() {
        return headers;
    }

    /**
     * Gets records.
     *
     * @return the records
     */
    public final IntMap<Integer, BaseNode> getRecords() {
        return records;
    }
}
