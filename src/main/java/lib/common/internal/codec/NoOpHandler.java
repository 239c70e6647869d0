package lib.common.internal.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import lib.common.model.BaseValue;
import lib.common.model.TimedValue;

/**
 * Serializer for records that carry no data.
 */
public class NoOpHandler extends ObjectRecordHandler {
    /**
     * Reads nothing.
     * @param record  the target record object
     * @param reader  the BinaryReader instance
     * @param handler the read context
     */
    @Override
    public void readRecord(BaseValue record, BinaryReader reader, TimedValue handler) {
    }

    /**
     * Writes nothing.
     * @param record the target record object
     * @param writer the RecordWriter instance
     */
    @Override
    public void writeRecord(BaseValue record, RecordWriter writer) {
    }
}
