package app.codec.ops;

import app.binary.codec.BoxHelper;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.PriorityPacket;
import app.dex.io.BinaryReader;
import app.exceptions.ArgumentOutOfRangeException;
import encoding.charset.CodePage;

public final class BufferedRecordFactory {
    /**
     * Creates a buffered record using the specified frame, reader, state, and record identifier.
     *
     * @param frame  the frame
     * @param reader the reader
     * @param state  the state
     * @param mem    the record identifier
     * @return the PriorityPacket
     */
    public static PriorityPacket createBufferedRecord(BaseNode2 frame, BinaryReader reader, int state, long mem) {
        PriorityPacket buff = new PriorityPacket(frame);
        buff.setValue3(state);
        buff.writeTo(BoxHelper.readBox(reader));
        int charCount = reader.readInt32();
        // The cap of Integer.MAX_VALUE >> 1 (1073741823) keeps the byte length charCount << 1 from
        // overflowing, and negative counts are rejected.
        if (charCount < 0 || charCount > (Integer.MAX_VALUE >> 1)) {
            throw new ArgumentOutOfRangeException("Priority");
        }
        buff.setPriority(charCount);
        // Two bytes per UTF-16LE character; for example, 5 characters read 10 bytes, which moves
        // the reader past the text.
        byte[] ext = reader.readBytes(buff.getPriority() << 1);
        CodePage.getUTF16LE().decodeBytes(ext);
        return buff;
    }
}
