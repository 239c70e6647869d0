package app.codec.rowdecoder;

import lib.common.internal.bitwriter.RleInputStream;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Point2;
import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ByteCodec;
import app.errors.BaseError;
import app.errors.StateError;
import app.mapping.GenericList;

class RleDecoder {

    private final RleChannelDecoder source;

    private final long baseOffset;

    private final int stride;

    private final int headerSize;

    private long currentOffset;

    private int bitDepth;

    private int currentRow;

    private int bitOffset;

    private RleInputStream bitStream;

    RleDecoder(RleChannelDecoder source, int dataOffset, int headerSize, int stride, int format) {

        this.stride = stride;
        this.headerSize = headerSize;
        this.source = source;
        this.baseOffset = source.getBaseOffset() + source.rowBytes2 + dataOffset;
        this.currentOffset = this.baseOffset;
        this.bitDepth = format;
    }

    // Sums `count` length entries of the RLE table (4- or 2-byte entries), refilling the scratch buffer from the stream when needed.
    static int decodeRuns(int count, int[] idx, int step, int[] scratchStart, byte[] scratchBuf, OffsetStream stream, long streamOffset, int format, int[] scratchLen) {

        int total;

        if (format == 4) {

            int half = scratchBuf.length / 2;
            int pending = half << 1;
            total = 0;

            for (; count > 0; idx[0] += 4) {

                int absPos = idx[0];
                int scratchPos = absPos - scratchStart[0];

                if (scratchPos < 0 || scratchPos + 1 >= scratchLen[0]) {

                    stream.seek(streamOffset + absPos, 0);
                    int needed = Maths.minInt(pending, step - idx[0] % step);
                    int received = stream.read(scratchBuf, 0, needed);

                    if (received != needed)
                        throw new BaseError("Cannot load rle table header.");

                    scratchStart[0] = absPos;
                    scratchLen[0] = received;
                    scratchPos = 0;
                }

                total += ByteCodec.readInt(scratchBuf, scratchPos);
                --count;
            }

        } else {

            if (format != 2)
                throw new StateError("Usupported RLE format");

            int half = scratchBuf.length / 2;
            int pending = half << 1;
            total = 0;

            for (; count > 0; idx[0] += 2) {

                int absPos = idx[0];
                int scratchPos = absPos - scratchStart[0];

                if (scratchPos < 0 || scratchPos + 1 >= scratchLen[0]) {

                    stream.seek(streamOffset + absPos, 0);
                    int needed = Maths.minInt(pending, step - idx[0] % step);
                    int received = stream.read(scratchBuf, 0, needed);

                    if (received != needed)
                        throw new BaseError("Cannot load rle table header.");

                    scratchStart[0] = absPos;
                    scratchLen[0] = received;
                    scratchPos = 0;
                }

                total += ByteCodec.readShort(scratchBuf, scratchPos);
                --count;
            }
        }

        return total;
    }

    public static GenericList<ChannelSource> trimTrailingSpaces(GenericList<ChannelSource> genericList) {

        GenericList<ChannelSource> trimmed = new GenericList<ChannelSource>();
        trimmed.addAll(genericList);
        for (int a = genericList.size() - 1; a > 0; a--)
            if (RleDecoder.isWhitespace(genericList.getAt(a)))
                trimmed.removeAt(a);
            else
                return trimmed;

        return trimmed;

    }

    public static boolean isWhitespace(ChannelSource argX) {

        String str = argX.getLabel();
        return " ".equals(str) || "\r".equals(str) || "\t".equals(str) || "\n".equals(str) || SystemStrings.equalsString(str, CharUnicodeUtil.charToString('\u0003'));
    }

    // Positions the compressed stream at the start row and decodes rows up to the end point into buf.
    public void readRows(Point2 start, Point2 end, byte[] buf, int maxLength, int[] consumed, int[] lastRead) {

        int bytePos = start.getX() * this.source.getHeader().getBitsPerPixel() / 8;

        if (this.currentRow != start.getY() || start.getY() == this.currentRow && bytePos < this.bitOffset) {

            this.currentOffset = this.baseOffset;
            int rowY = start.getY();

            if (rowY > 0) {

                int[] indexHolder = new int[1];
                indexHolder[0] = this.headerSize;
                int[] offsetHolder = new int[1];
                offsetHolder[0] = this.source.tableIndex;
                int[] sizeHolder = new int[1];
                sizeHolder[0] = this.source.dataOffset2;

                int total = RleDecoder.decodeRuns(rowY, indexHolder, this.stride, offsetHolder, this.source.rleTable, this.source.getStreamContainer(), this.source.getBaseOffset(), this.bitDepth, sizeHolder);

                this.source.tableIndex = offsetHolder[0];
                this.source.dataOffset2 = sizeHolder[0];

                this.currentOffset += total;
            }

            this.bitOffset = 0;
            this.currentRow = start.getY();
            this.bitStream = null;
        }

        if (this.bitStream == null) {

            int tableIndex = (this.currentRow << 1) + this.headerSize;
            int rowsLeft = this.source.getHeader().getHeight() - this.currentRow;

            int[] indexHolder = new int[1];
            indexHolder[0] = tableIndex;
            int[] offsetHolder = new int[1];
            offsetHolder[0] = this.source.tableIndex;
            int[] sizeHolder = new int[1];
            sizeHolder[0] = this.source.dataOffset2;

            int streamLength = RleDecoder.decodeRuns(rowsLeft, indexHolder, this.stride, offsetHolder, this.source.rleTable, this.source.getStreamContainer(), this.source.getBaseOffset(), this.bitDepth, sizeHolder);

            this.source.tableIndex = offsetHolder[0];
            this.source.dataOffset2 = sizeHolder[0];

            this.source.getStreamContainer().seek(this.currentOffset, 0);
            this.bitStream = new RleInputStream(new OffsetStream(this.source.getStreamContainer().getStream()), streamLength);
        }

        int rowLength = this.source.getRowBytes();
        int pos = (end.getX() - 1) * this.source.getHeader().getBitsPerPixel() + this.source.getHeader().getBitsPerPixel() - 1;
        int remaining = pos / 8 - this.bitOffset + ((end.getY() - start.getY() - 1) * rowLength + 1);

        bytePos -= this.bitOffset;

        int decoded;

        while (true) {

            decoded = this.bitStream.readDecoded(buf, 0, Maths.minInt(remaining, maxLength));

            if (decoded == 0)
                throw new BaseError("The stream has no more information in the compressed data. Possibly the data is corrupt.");

            remaining -= decoded;
            int newOffset = this.bitOffset + decoded;
            int finalOffset = newOffset % rowLength;

            pos = newOffset / rowLength;

            this.bitOffset = finalOffset;
            this.currentRow += pos;

            if (bytePos < maxLength)
                break;

            bytePos -= decoded;
        }

        consumed[0] = bytePos;
        lastRead[0] = decoded;
    }

}
