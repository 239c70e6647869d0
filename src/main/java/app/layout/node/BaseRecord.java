/*
 * Abstract record type that starts from another record's header fields, as RecordBase's copy
 * constructor does.
 */
package app.layout.node;

public abstract class BaseRecord extends RecordBase {

    protected BaseRecord(RecordBase base) {
        super(base);
    }
}
