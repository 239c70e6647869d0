/*
 * Holds arbitrary bytes, which the inherited toBytes returns unchanged.
 */
package records;

public final class RawRecord extends Record {
    public RawRecord(byte[] rawData) {
        bytes = rawData;
    }
}
