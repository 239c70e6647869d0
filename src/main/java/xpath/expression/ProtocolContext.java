package xpath.expression;

final class ProtocolContext extends RecordWriter {

    private ElementBinder binder;

    /**
     * Forwards each record to every writer of the binder.
     */
    ProtocolContext(ElementBinder owner) {
        binder = owner;
    }

    @Override
    public final void writeRecord(Object key, ValueSink value) {
        for (RecordWriter writer : binder.items) {
            writer.writeRecord(key, value);
        }
    }
}
