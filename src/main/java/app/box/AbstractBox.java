package app.box;

import com.quanenix.product.runtime.system.core.binary.EndianBinaryWriter;
import com.quanenix.product.runtime.system.core.binary.EndianBitConverter;
import app.io.streams.AsyncStream;

/**
 * JPEG 2000 box.<br>
 */
public abstract class AbstractBox {

    /**
     * Gets box data.<br>
     *
     * @return Box data.
     */
    protected abstract byte[] getData();

    /**
     * Gets 32-bit type of the box.<br>
     *
     * @return 32-bit type of the box.
     */
    protected abstract int getType();

    /**
     * Writes box to the stream.<br>
     *
     * @param stream Stream to write to.
     * @param longForm If true, a zero length is written in place of the actual box length.<br>
     */
    public void write(AsyncStream stream, boolean longForm) {
        byte[] data = getData();
        // The 8 extra bytes are the 32-bit length and 32-bit type written below. For example, 100
        // data bytes give a length of 108.
        long length = data.length + 8;

        if (length <= 4294967296L) {

            // In JPEG 2000 a zero box length means the box runs to the end of the file.
            int l = (int) 
               (longForm ? 0 : length);

            EndianBinaryWriter writer = new EndianBinaryWriter(
                EndianBitConverter.getBigEndian(), stream, false);

            try {
                writer.writeUInt32(l & 0xFFFFFFFFL);
                writer.writeInt32(getType());
            } finally {
                writer.dispose();
            }
        } else {

            long l = (longForm ? 0 : length) & 0xFFFFFFFFL;

            EndianBinaryWriter writer = new EndianBinaryWriter(
                EndianBitConverter.getBigEndian(), stream, false);

            try {
                // A zero length needs no extended field, so only the 8-byte header is written.
                if (longForm) {
                    writer.writeUInt32(l & 0xFFFFFFFFL);
                    writer.writeInt32(getType());
                } else {
                    // length 1 announces the 64-bit extended length that follows the type
                    writer.writeUInt32(1L);
                    writer.writeInt32(getType());
                    writer.writeInt64(l);
                }
            } finally {
                writer.dispose();
            }
        }

        // The contents follow the header with nothing between them.
        stream.write(data, 0, data.length);
    }
}
