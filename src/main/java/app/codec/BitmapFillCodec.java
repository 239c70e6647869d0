/*
 * Decodes and encodes a bitmap record made of five int32 header fields followed by a payload whose
 * form depends on the type field. Reading can span several calls. A first call with no header
 * parses the header and starts a new FixedBuffer. If the payload chunk is still incomplete, that
 * buffer is parked in the CropState's size map under the selected index, and a later call passes
 * the header back so the same buffer is fetched and filled further. Once the buffer is complete,
 * the payload is decoded by RecordReader for type 0 or by ByteArrayCodec for type 1.
 */
package app.codec;

import lib.common.data.Bytes;
import lib.common.data.Header;
import lib.common.metafile.IntegerEnum;
import app.arrays.dynamic.SystemStrings;
import app.buffer2.FixedBuffer;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.errors.TypeError;
import app.io.streams.ByteBuffer2;
import app.mapping.IntMap;
import flags.FlagSet;

public final class BitmapFillCodec
{
    public static Header read(Header bitmap, int size, int maxSize, BinaryReader binaryReader, CropState updater)
    {
        // True when the caller passed in a header, meaning this call continues a read whose buffer
        // was parked earlier.
        boolean hasAll = true;
        IntMap<Integer, FixedBuffer> buffers = updater != null ? updater.getSizes() : null;
        FixedBuffer temp;
        if(bitmap == null)
        {
            bitmap = new Header();
            bitmap.setChannels(binaryReader.readInt32());
            bitmap.setWidth(binaryReader.readInt32());
            bitmap.setDepth(binaryReader.readInt32());
            bitmap.setHeight(binaryReader.readInt32());
            bitmap.setKind(binaryReader.readInt32());
            // The 20 header bytes already read are taken off both the chunk size and the buffer
            // capacity. For size 100 and maxSize 300, that leaves an 80-byte chunk going into a
            // 280-byte buffer.
            size -= 5 * 4;
            hasAll = false;
            temp = new FixedBuffer(maxSize - 5 * 4);
        }
        else
        {
            temp = buffers.get((int) updater.getSelectedIndex());
        }

        // The position is taken after any header read, so the check below measures only the
        // payload chunk, which is why size was reduced first.
        long start = binaryReader.getBaseStream().getPosition();
        if(temp.consumeChunk(size, binaryReader))
        {
            switch(bitmap.getType())
            {
                case 0:
                    bitmap.setPayload(new RecordReader(bitmap).read(new ByteBuffer2(temp.getData())));
                    break;
                case 1:
                    bitmap.setPayload(ByteArrayCodec.read(temp.getData()));
                    break;
                default: throw new TypeError(SystemStrings.concatAll("Unknown bitmap data type: ", FlagSet.getFlagName(IntegerEnum.class, bitmap.getType())));
            }

            // Only a continued read removes its parked buffer, since a fresh read never stored
            // one.
            if(hasAll)
                buffers.remove((int) updater.getSelectedIndex());
        }
        else
        {
            buffers.put((int) updater.getSelectedIndex(), temp);
        }

        // Fails with a TypeError whenever the stream moved by anything other than size bytes
        // during the chunk.
        if(start + size != binaryReader.getBaseStream().getPosition())
        {
            throw new TypeError("Readed more bytes than the object size.");
        }

        return bitmap;
    }

    public static void write(Header bitmap, BinaryWriter binaryWriter, Counter updater)
    {
        binaryWriter.writeInt32(bitmap.getChannels());
        binaryWriter.writeInt32(bitmap.getWidth());
        binaryWriter.writeInt32(bitmap.getDepth());
        binaryWriter.writeInt32(bitmap.getHeight());
        binaryWriter.writeInt32(bitmap.getType());

        // Type 0 writes no payload bytes here and only sets the counter's count to 2, while type 1
        // writes its bytes through ByteArrayCodec.
        switch(bitmap.getType())
        {
            case 0:
                updater.count = 2;
                break;
            case 1:
                ByteArrayCodec.write((Bytes) bitmap.getPayload(), binaryWriter);
                break;
            default: throw new TypeError(SystemStrings.concatAll("Unknown bitmap data type: ", FlagSet.getFlagName(IntegerEnum.class, bitmap.getType())));
        }
    }
}
