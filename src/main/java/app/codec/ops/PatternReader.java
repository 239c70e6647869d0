package app.codec.ops;

import app.binary.codec.BoxHelper;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.BufferedPacket;
import app.dex.io.BinaryReader;

public final class PatternReader {
    /**
     * Reads the body of a multiformats comment: the output rectangle, the format count and one
     * 16-byte format descriptor (signature, version, data size, data offset) per format. Only the
     * rectangle is kept; the format data that follows is left to the record reader.
     *
     * @param frame  the frame
     * @param reader the reader
     * @param state  the state
     * @param mem    the comment identifier
     * @return the BufferedPacket
     */
    public static BufferedPacket readPattern(BaseNode2 frame, BinaryReader reader, int state, long mem) {
        BufferedPacket packet = new BufferedPacket(frame);
        packet.setValue3(state);
        packet.writeTo(BoxHelper.readBox(reader));
        int formatCount = reader.readInt32();
        for (int i = 0; i < formatCount; i++) {
            reader.readInt32();
            reader.readInt32();
            reader.readInt32();
            reader.readInt32();
        }
        return packet;
    }
}
