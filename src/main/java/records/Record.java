/*
 * Base record whose toBytes returns the bytes field itself; subclasses override it to re-encode.
 */
package records;

public abstract class Record {
    public byte[] bytes;

    public byte[] toBytes() {
        return bytes;
    }
}
