/*
 * Abstract record type whose only constructor copies the header fields of an existing RecordBase.
 */
package app.layout.node;

public abstract class AbstractRecord extends RecordBase {

    protected AbstractRecord(RecordBase record) {
        super(record);
    }
}
