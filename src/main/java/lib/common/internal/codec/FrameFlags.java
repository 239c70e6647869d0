package lib.common.internal.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import lib.common.model.BaseValue;
import lib.common.model.TimedValue;

/**
 * Reads and writes nothing, so the stream position and the value stay unchanged.
 */
public class FrameFlags extends BridgeBase {
    @Override
    public void readRecord(BaseValue frame_base, BinaryReader stream, TimedValue flags) {
    }

    @Override
    public void writeRecord(BaseValue frame_base, RecordWriter stream) {
    }
}
