package app.codec.ops;

import codec.state.FontTable;

import app.errors.TypeError;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;
import app.dex.patch.base.PreviewFilter;
import encoding.charset.CodePage;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.net.log.Log2;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.BufferNode;
import app.codec.frame2.NamedTokenNode;
import app.codec.frame2.ReaderChainPacket;
import codec.state.MetricsTable;
import codec.state.VerticalMetricsTable;
import app.io.streams.AsyncStream;

/**
 * Handles a record whose fixed part is 80 bytes after an 8-byte lead-in. It may be followed by a
 * 12-byte metrics table, an 8-byte vertical metrics table and a name stored in 16-bit units.
 */
public class EmfPlusHeaderHandler
        extends PreviewFilter {

    /**
     * Reads the oncoming record.
     *
     * @param prev    The record of the oncoming data.
     * @param context The current iteration context.
     */
    public static NamedTokenNode readHeader(BaseNode2 prev, BinaryReader context) {
        // The 8 lead-in bytes were already consumed, hence startPosition is 8 bytes back. The
        // fixed part is two rectangles (32), four int32 (16), two int16 (4), three int32 (12) and
        // two sizes (16), which makes 80, so 88 is the smallest usable record. Metrics run from 88
        // to 100, and vertical metrics from 100 to 108.
        try {
            // Check if the record is too small to be read.
            if (prev.getSize() < 88) {
                return null;
            }

            // Assume the record size is the expected size.
            int size = prev.getSize();

            // Cache the stream start position.
            long startPosition = context.getBaseStream().getPosition() - 8;

            // Construct the dedicated record node.
            NamedTokenNode metaRecord = new NamedTokenNode(prev);

            // Create a new token to hold the values.
            FontTable table = new FontTable();

            // Create the first rectangle.
            IntRectangle lineGap = new IntRectangle();
            // The field order in this method must match applyState exactly, or written records
            // will not read back.
            lineGap.setMinX(context.readInt32());
            lineGap.setMinY(context.readInt32());
            lineGap.setMaxX(context.readInt32());
            lineGap.setMaxY(context.readInt32());

            // Create the second rectangle.
            IntRectangle secondList = new IntRectangle();
            secondList.setMinX(context.readInt32());
            secondList.setMinY(context.readInt32());
            secondList.setMaxX(context.readInt32());
            secondList.setMaxY(context.readInt32());

            // Commit values to the token.
            table.copyFirstListTo(lineGap);
            table.appendSecondList(secondList);

            // Read values from the stream.
            table.setChecksum(context.readInt32());                            // Signature (1179469088)
            table.checkScale(context.readInt32());
            table.setFlags(context.readInt32());
            table.setModified(context.readInt32());
            table.setNumGlyphs(context.readInt16());
            table.setWeight(context.readInt16());
            table.setTag(context.readInt32());                                   // Name length in 16-bit units
            table.setCreated(context.readInt32());                               // Name offset
            table.setOffset(context.readInt32());
            table.copyExtraATo(new Size(context.readInt32(), context.readInt32()));
            // After this read, the stream is 88 bytes into the record. A name offset of at least
            // 88 that passes the range check marks where the optional tables end. For example,
            // with size 140, offset 108 and length 16 units, the name ends at 108 + 32 = 140, so
            // size becomes 108 and both tables are read.
            table.copyExtraBTo(new Size(context.readInt32(), context.readInt32()));

            // Check if the record size has the expected size.
            if (table.getCreated() >= 88 && nameFitsRecord(table, prev.getSize())) {
                // Use the name offset to determine the size.
                size = table.getCreated();
            }

            // Extended record.
            if (size >= 100) {
                // Create the MetricsTable node.
                BufferNode bufferNode = new BufferNode(metaRecord);

                // Read the MetricsTable values from the stream.
                TypeUtil.cast(bufferNode, BufferNode.class).getBuffer().setHeight(context.readInt32());
                TypeUtil.cast(bufferNode, BufferNode.class).getBuffer().setWidth(context.readInt32());
                TypeUtil.cast(bufferNode, BufferNode.class).getBuffer().setDepth(context.readInt32());

                // Extended reord: ReaderChainPacket
                if (size >= 108) {
                    // Create VerticalMetricsTable node.
                    ReaderChainPacket verticalMetrics = new ReaderChainPacket(bufferNode);

                    // Read the VerticalMetricsTable values from the stream.
                    TypeUtil.cast(verticalMetrics, ReaderChainPacket.class).getReader().setBearing(context.readInt32());
                    TypeUtil.cast(verticalMetrics, ReaderChainPacket.class).getReader().setAdvance(context.readInt32());

                    // Update the node object.
                    metaRecord = verticalMetrics;
                } else {
                    // Update the node object.
                    metaRecord = bufferNode;
                }

                // Check if the name is set.
                if (table.getTag() > 0) {
                    // Check that the name lies within the record.
                    if (!nameFitsRecord(table, prev.getSize())) {
                        // The name is only read once the metrics table is present (size at least
                        // 100). In shorter records, any name bytes are passed over by the trailing
                        // skip below.
                        throw new TypeError("Readed more bytes than the record size.");
                    }

                    // Seek to the name offset, counted from the record start (origin 0).
                    context.getBaseStream().seek(table.getCreated() + startPosition, 0);

                    // Read the name.
                    byte[] empty = context.readBytes(table.getTag() << 1);

                    // Decode the name.
                    metaRecord.setName(CodePage.getASCII().decodeBytes(empty));
                }
            }

            // Compute the bytes left until the end of the record.
            int seek = (int) (startPosition + prev.getSize() - context.getBaseStream().getPosition());

            // Check if should read until the end of the record.
            if (seek > 0) {
                // Skip from the current position (origin 1).
                context.getBaseStream().seek(seek, 1);
            }
            // Check if all is read.
            else if (seek < 0) {
                // A negative remainder means the tables or the name ran past the declared size. A
                // positive remainder is skipped above, so the stream ends exactly at the record
                // end.
                throw new TypeError("Readed more bytes than the record size.");
            }

            // Assign the final table.
            metaRecord.setToken(table);

            // Return the final record.
            return metaRecord;
        } catch (RuntimeException exception) {
            // Print the error message.
            Log2.info(SystemStrings.concatAll(TypeUtil.typeInfo(NamedTokenNode.class).getName(), " Exception: ", exception.getMessage()));

            // Ignore any errors.
            return null;
        }
    }

    /**
     * Checks the oncoming record without reading its values.
     *
     * @param prev    The record of the oncoming data.
     * @param context The current iteration context.
     */
    public static NamedTokenNode tryReadRecord(BaseNode2 prev, BinaryReader context) {
        // This walks the same layout as readHeader but stores only the signature, name length and
        // name offset. It builds no metrics nodes and does not skip trailing bytes, so the stream
        // is left wherever the walk stopped.
        try {
            // Check if the record is too small to be read.
            if (prev.getSize() < 88) {
                return null;
            }

            // Assume the record size is the expected size.
            int size = prev.getSize();

            // Pick the running stream.
            AsyncStream tmpStream = context.getBaseStream();

            // Cache the stream start position.
            long startPosition = tmpStream.getPosition() - 8;

            // Construct the dedicated record node.
            NamedTokenNode metaRecord = new NamedTokenNode(prev);

            // Create a new token to hold the values.
            FontTable table = new FontTable();

            // Skip the rectangles.
            tmpStream.seek(32, 1);

            // Read the signature from the stream.
            table.setChecksum(context.readInt32()); // Signature (1179469088)

            // Check if the record has not the expected signature and freeze by now.
            if (table.getChecksum() != 1179469088) {
                return null;
            }

            // Check the value that follows the signature.
            if (context.readInt32() != 65536) {
                // Together with the signature, this value is what tryReadRecord accepts as a
                // record of this kind; readHeader itself checks neither.
                return null;
            }

            // Skip the values that are not needed.
            tmpStream.seek(12, 1);

            // Read integers from the stream and assign it to the token object.
            table.setTag(context.readInt32());                                   // Name length in 16-bit units
            // The 12 bytes skipped above are flags, modified and the two int16 fields. The 20
            // bytes skipped below are the offset and the two sizes, which brings the walk to 88
            // bytes, as in readHeader.
            table.setCreated(context.readInt32());                               // Name offset

            // Skip the values that are not needed.
            tmpStream.seek(20, 1);

            // Check if the record size has the expected size.
            if (table.getCreated() >= 88 && nameFitsRecord(table, prev.getSize())) {
                // Use the name offset to determine the size.
                size = table.getCreated();
            }

            // Extended record.
            if (size >= 100) {
                // Skip the MetricsTable values from the stream.
                tmpStream.seek(12, 1);

                // Extended reord: ReaderChainPacket
                if (size >= 108) {
                    // Skip the VerticalMetricsTable values from the stream.
                    tmpStream.seek(8, 1);
                }

                // Check if the name is set.
                if (table.getTag() > 0) {
                    // Check that the name lies within the record.
                    if (!nameFitsRecord(table, prev.getSize())) {
                        // Unlike readHeader, an out-of-range name rejects the record with null
                        // rather than throwing.
                        return null;
                    }

                    // Seek to the name offset, counted from the record start (origin 0).
                    tmpStream.seek(table.getCreated() + startPosition, 0);

                    // Skip the name.
                    tmpStream.seek(table.getTag() << 1, 1);
                }
            }

            // Check if more bytes were passed than the record size.
            if ((int) (startPosition + prev.getSize() - tmpStream.getPosition()) < 0) {
                // Only an overrun is checked here; leftover bytes are not consumed.
                return null;
            }

            // Assign the final table.
            metaRecord.setToken(table);

            // Return the final record.
            return metaRecord;
        } catch (RuntimeException exception) {
            // Print the error message.
            Log2.info(SystemStrings.concatAll(TypeUtil.typeInfo(EmfPlusHeaderHandler.class).getName(), ".TryRead throw exception: ", exception.getMessage()));

            // Ignore any errors.
            return null;
        }
    }

    /**
     * True only when the name offset and length are non-negative and the name ends within the
     * record.
     */
    private static boolean nameFitsRecord(FontTable table, int recordSize) {
        // Long arithmetic keeps the doubling from wrapping: a length of 2^30 units doubles to
        // 2^31, which would be negative as an int.
        long nameEnd = (long) table.getCreated() + ((long) table.getTag() << 1);
        return table.getCreated() >= 0 && table.getTag() >= 0 && nameEnd <= recordSize;
    }

    /**
     * Writes the 80-byte fixed part only; the 8-byte lead-in is not written here. Metrics are
     * written only for a BufferNode, and vertical metrics only for a ReaderChainPacket. The name
     * follows the last table directly, with no padding up to the stored name offset, and only when
     * metrics are present.
     */
    @Override
    public void applyState(BaseNode2 item, BinaryWriter destination, Counter passedConfig) {
        // Retreive input node.
        NamedTokenNode namedTokenNode = TypeUtil.cast(item, NamedTokenNode.class);

        // Retreive the token.
        FontTable table = namedTokenNode.getToken();
        IntRectangle lineGap = table.getLineGap();

        // Write the first rectangle.
        destination.writeInt32(lineGap.getX());
        destination.writeInt32(lineGap.getY());
        destination.writeInt32(lineGap.getMaxX());
        destination.writeInt32(lineGap.getMaxY());

        // Write the second rectangle.
        IntRectangle secondList = table.getSecondList();

        destination.writeInt32(secondList.getX());
        destination.writeInt32(secondList.getY());
        destination.writeInt32(secondList.getMaxX());
        destination.writeInt32(secondList.getMaxY());

        // Write the values to the stream.
        destination.writeInt32(table.getChecksum());   // Signature
        destination.writeInt32(table.getScale());
        destination.writeInt32(table.getDescent());
        destination.writeInt32(table.getModified());
        // The two 16-bit fields go out with writeShort, so they take the 4 bytes the reader
        // consumes with readInt16 twice.
        destination.writeShort(table.getNumGlyphs());
        destination.writeShort(table.getWeight());
        destination.writeInt32(table.getTag());                  // Name length in 16-bit units
        destination.writeInt32(table.getCreated());              // Name offset
        destination.writeInt32(table.getOffset());
        destination.writeInt32(table.getExtraA().getWidth());
        destination.writeInt32(table.getExtraA().getHeight());
        destination.writeInt32(table.getExtraB().getWidth());
        destination.writeInt32(table.getExtraB().getHeight());

        // Retreive the buffer record.
        BufferNode bufferNode = TypeUtil.cast(namedTokenNode, BufferNode.class);

        // Check if the record has the metrics table record is available.
        if (bufferNode != null) {
            // Retreive the buffer.
            MetricsTable advanceCache = bufferNode.getBuffer();

            // Write values to the stream.
            destination.writeInt32(advanceCache.getHeight());
            destination.writeInt32(advanceCache.getWidth());
            destination.writeInt32(advanceCache.getDepth());

            // Try to get the ReaderChainPacket record type record.
            ReaderChainPacket verticalMetricsRecord = TypeUtil.cast(bufferNode, ReaderChainPacket.class);

            // Check if the vertical metric table data is available.
            if (verticalMetricsRecord != null) {
                // Access the table.
                VerticalMetricsTable record = verticalMetricsRecord.getReader();

                // Write values to the stream.
                destination.writeInt32(record.getBearing());
                destination.writeInt32(record.getAdvance());
            }

            // Check if the name is set.
            if (table.getTag() > 0) {
                // Write the name.
                destination.writeBytes(CodePage.getASCII().encodeString(namedTokenNode.getName()));
            }
        }
    }

    /**
     * On failure, container[0] is left untouched and false is returned.
     */
    @Override
    public boolean readState(BaseNode2[] container, BinaryReader source, CropState passedConfig) {
        // Read the record.
        NamedTokenNode result = readHeader(container[0], source);

        // Check for unsuccessful reading.
        if (result == null) {
            return false;
        }

        // Assign flat record.
        container[0] = result;
        return true;
    }
}
