/*
 * Moves an ICC colour profile into and out of JPEG APP2 segments. writeIccChunks splits a whole
 * profile stream into segments, each tagged with the "ICC_PROFILE" identifier, its 1-based index
 * and the total count. readIccProfile reads one segment and appends the bytes after its header to
 * this reader's buffer, so one call per segment builds the profile in arrival order; the stored
 * index is skipped, not used to reorder. getBuffer exposes the accumulated bytes.
 */
package app.codec.blockencoder;

import encoding.charset.CodePage;
import app.jpeg.JpegMath;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamException;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

public class IccProfileReader {

    private final ByteBuffer2 buffer;

    public IccProfileReader()
    {
        this.buffer = new ByteBuffer2();
    }

    public static void writeIccChunks(AsyncStream iccData, AsyncStream output)
    {
        // Rewinds so the whole profile is chunked, whatever position the stream was left at.
        iccData.seek(0L, 0);

        // A 150000-byte profile gives 3 chunks, of 65515, 65515 and 18970 bytes.
        long totalChunks = JpegMath.ceilDiv((int) iccData.getLength(), CHUNK_SIZE);
        for (int chunk = 1; chunk <= totalChunks; chunk++) {
            output.writeByte((byte)0xFF);
            output.writeByte((byte)0xE2);

            ByteBuffer2 segmentBuffer = new ByteBuffer2();
            try {
                byte[] chunkBuffer = new byte[CHUNK_SIZE];
                // The last chunk usually reads fewer bytes, so only the bytes read are copied
                // below.
                int read = iccData.read(chunkBuffer, 0, CHUNK_SIZE);

                // Write ICC header identifier
                segmentBuffer.write(new byte[]{(byte) 'I', (byte) 'C', (byte) 'C', (byte) '_', (byte) 'P', (byte) 'R', (byte) 'O', (byte) 'F', (byte) 'I', (byte) 'L', (byte) 'E', (byte) 0}, 0, 12);
                segmentBuffer.writeByte((byte)chunk);
                segmentBuffer.writeByte((byte)totalChunks);

                // Write chunk data
                segmentBuffer.write(chunkBuffer, 0, read);

                // Write segment to output
                int segmentLength = (int) segmentBuffer.getLength() + 2; // +2 for length bytes
                // The length covers identifier, index, count, data and these two bytes, written
                // high byte first.
                output.writeByte((byte)(segmentLength >> 8));
                output.writeByte((byte)segmentLength);

                byte[] segment = segmentBuffer.toByteArray();
                output.write(segment, 0, (int)segmentBuffer.getLength());
            } finally {
                segmentBuffer.dispose();
            }
        }
    }

    /**
     * Writes the profile as APP2 chunks, as writeIccChunks does.
     */
    public static void writeProfile(AsyncStream iccData, AsyncStream output)
    {
        writeIccChunks(iccData, output);
    }

    /**
     * Reads one APP2 segment of the profile, as readIccProfile does.
     */
    public void readSegment(JpegBufferedReader reader)
    {
        readIccProfile(reader);
    }

    public ByteBuffer2 getBuffer(){
        return buffer;
    }

    /**
     * A full chunk plus 12 identifier bytes, 2 index bytes and 2 length bytes gives 65531, which
     * fits the 16-bit segment length.
     */
    static final int CHUNK_SIZE = 65515;

    public void readIccProfile(JpegBufferedReader reader)
    {
        int[] ptr = {0};
        reader.readUnsignedShort(ptr);
        // The length field includes itself, so chunkSize is the payload size.
        int chunkSize = ptr[0] - 2;
        var iccData = new ByteBuffer2();
        var remaining = chunkSize;
        // reader.read may return fewer bytes than asked, so reading repeats until the payload is
        // complete, failing with ParseException2 once the reader has no more data.
        while (remaining > 0) {
            var buffer1 = new byte[chunkSize];

            if (!reader.hasMore()) {
                throw new ParseException2("Cannot parse file.", new StreamException("Not enough data in stream."));
            }

            int read = reader.read(buffer1,0 ,remaining);
            iccData.write(buffer1, 0, read);
            remaining -= read;
        }

        iccData.seek(0L, 0);
        var buffer2 = new byte[12];
        iccData.read(buffer2, 0, buffer2.length);

        var headerRaw = CodePage.getASCII().decodeToString(buffer2, 0, buffer2.length);
        // Only the first 11 of the 12 decoded characters are compared, the twelfth being the
        // terminating zero.
        if (SystemStrings.startsWithCulture(headerRaw, "ICC_PROFILE"))
        {

            iccData.readByte();// chunk index
            iccData.readByte();// count

            // After the 12-byte identifier and the two one-byte fields, profile data starts at
            // position 14.
            int index = (int)iccData.getPosition();
            int trailingLength = (int)(iccData.getLength() - iccData.getPosition());

            // Copies straight from the backing array of iccData, from that position to its end.
            buffer.write(iccData.getBuffer(), index, trailingLength);
        }
    }
}
