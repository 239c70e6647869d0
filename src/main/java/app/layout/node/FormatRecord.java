/*
 * Abstract formatting record that starts from another record's copied header fields.
 */
package app.layout.node;

public abstract class FormatRecord extends RecordBase {

    protected FormatRecord(RecordBase base) {
        super(base);
    }
}
