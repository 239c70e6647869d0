/*
 * Concrete nibble record that adds nothing to the copied header.
 */
package app.layout.node;

public class PlainRecord extends NibbleRecord {

    public PlainRecord(RecordBase record) {
        super(record);
    }
}
