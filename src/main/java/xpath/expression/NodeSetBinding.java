package xpath.expression;

final class NodeSetBinding extends RecordWriter {

    private OwnedNodeSet owner;

    /**
     * Forwards each record to every writer of the set.
     */
    NodeSetBinding(OwnedNodeSet set) {
        owner = set;
    }

    @Override
    public final void writeRecord(Object key, ValueSink value) {
        for (RecordWriter writer : owner.items) {
            writer.writeRecord(key, value);
        }
    }
}
