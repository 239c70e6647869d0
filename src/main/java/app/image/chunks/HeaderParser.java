package app.image.chunks;

import app.codec.exception.StreamException;
import app.codec.frame.BigEndianStream;
import app.png.chunk.Chunk;
import app.png.chunk.FrameInfo;

final class HeaderParser extends ChunkParser {
    @Override
    public final int getChunkType() {
        return 1229472850; // IHDR
    }

    @Override
    protected final Chunk parseData(final BigEndianStream stream) {
        final FrameInfo header = new FrameInfo();
        if (this.length != 13) {
            throw new StreamException("Corrupted image header.");
        }
        header.setWidth(stream.readInt() & 4294967295L);
        header.setHeight(stream.readInt() & 4294967295L);
        header.setBitDepth((byte) stream.readUnsignedByte());
        header.setColorType(stream.readUnsignedByte());
        header.setCompressionMethod((byte) stream.readUnsignedByte());
        header.setFilterMethod((byte) stream.readUnsignedByte());
        header.setInterlaceMethod((byte) stream.readUnsignedByte());
        return header;
    }
}
