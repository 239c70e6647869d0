package app.codec.ops;

import app.codec.frame2.AbstractIntNode;
import app.codec.frame2.BaseNode2;
import app.dex.io.BinaryReader;
import app.exceptions.ArgumentOutOfRangeException;

/**
 * Reads a 32-bit comment identifier and hands the rest of the record to the matching reader or
 * factory. frameAry[0] is replaced and given index only when a record is built; otherwise false is
 * returned and slot 0 is left as it was.
 */
public final class RecordDispatcher {
    /**
     * Dispatches a record based on the record identifier read from the reader.
     *
     * @param frameAry an array of base nodes to be used in the dispatch operation
     * @param reader the binary reader used to read the record data
     * @param index the value assigned to the created record
     * @param state the value passed to the record factory
     * @return true if the record was successfully dispatched, false otherwise
     */
    public static boolean dispatchRecord(BaseNode2[] frameAry, BinaryReader reader, int index, int state) {
        // Read the initial record type from the reader and store it in a long variable named 'mem'
        long mem = reader.readInt32();

        // Initialize the record variable to null, which will be set based on the dispatch logic
        AbstractIntNode record = null;

        // Begin the dispatch logic based on the value of 'mem'
        switch ((int) mem) {
            // readInt32 sign-extends into the long, so 0x80000001 arrives as -2147483647. The
            // (int) cast restores the bit pattern, so this case matches. The long value is what is
            // passed on.
            case 0x80000001:
                // If 'mem' is 0x80000001, read a record using RecordReader with the given parameters
                record = RecordReader.readRecord(frameAry[0], reader, state, mem);
                break;
            case 2:
                // If 'mem' is 2, create a buffered record using BufferedRecordFactory with the given parameters
                record = BufferedRecordFactory.createBufferedRecord(frameAry[0], reader, state, mem);
                break;
            case 3:
                // If 'mem' is 3, create a path record using PathRecordFactory with the given parameters
                record = PathRecordFactory.createPathRecord(frameAry[0], reader, state, mem);
                break;
            // Reserved identifiers throw instead of returning false, so callers see them as
            // errors.
            case 64:
            case 0x80:
                // If 'mem' is 64 or 0x80, both are reserved and cannot be used in an EMF metafile, so throw an exception
                throw new ArgumentOutOfRangeException("This comment record is reserved and MUST NOT be used in an EMF metafile.");
            case 0x40000004:
                // If 'mem' is 0x40000004, read a pattern using PatternReader with the given parameters
                record = PatternReader.readPattern(frameAry[0], reader, state, mem);
                break;
            // By this point only the four identifier bytes have been consumed.
            default:
                // If 'mem' does not match any expected value, throw an argument out of range exception
                throw new ArgumentOutOfRangeException("PublicCommentIdentifier");
        }

        // If a valid record was successfully created, proceed with further processing
        if (null != record) {
            // Store the newly created record back into the frame array at index 0
            frameAry[0] = record;

            // Set the value of the record to the provided index
            record.setValue(index);

            // Return true to indicate that the record was successfully dispatched
            return true;
        }

        // Return false if no valid record was created
        return false;
    }
}
