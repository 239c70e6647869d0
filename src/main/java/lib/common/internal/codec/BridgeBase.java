package lib.common.internal.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import lib.common.model.BaseValue;
import lib.common.model.TimedValue;

/**
 * Base of the record codecs. A codec overrides one method of each pair: read or readRecord,
 * write or writeRecord. Readers call read, writers call writeRecord, and each reaches the body
 * the codec wrote. A codec that overrides neither write method writes nothing.
 */
public abstract class BridgeBase {

    public void read(BaseValue value, BinaryReader reader, TimedValue header) {
        readRecord(value, reader, header);
    }

    public void readRecord(BaseValue value, BinaryReader reader, TimedValue header) {
    }

    public void writeRecord(BaseValue value, RecordWriter writer) {
        write(value, writer);
    }

    public void write(BaseValue value, RecordWriter writer) {
    }
}
