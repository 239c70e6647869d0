/*
 * Serializes a Track as a sparse record: a caller-supplied bit mask decides which of thirteen
 * fields are present, and readMasked and writeMasked walk bits 0 through 12 in the same order, so
 * each present field lands at a predictable offset. The mask itself is never written here, so the
 * reader must be given the same mask the writer used, or every later field is read from the wrong
 * bytes.
 */
package app.codec;

import lib.common.data.Track;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;

public final class MaskedCodec {
    // each set bit of mask selects one field
    public static Track readMasked(int mask, BinaryReader reader) {
        // Fields whose bit is clear are never touched and keep whatever a new Track starts with; a
        // mask of 0 reads no bytes and returns that fresh Track.
        Track result = new Track();

        // Bits are tested in ascending order and the stream is consumed in that order; for
        // example, mask 6 (bits 1 and 2) reads width and then layerIndex, eight bytes in all. Bits
        // above 12 are ignored.
        if ((mask & (1 << 0)) > 0) {
            result.setParent(TripleCodec.read(reader));
        }

        if ((mask & (1 << 1)) > 0) {
            result.setWidth(reader.readInt32());
        }

        if ((mask & (1 << 2)) > 0) {
            result.setLayerIndex(reader.readInt32());
        }

        if ((mask & (1 << 3)) > 0) {
            result.setHeight(reader.readInt32());
        }

        if ((mask & (1 << 4)) > 0) {
            result.setOpacity(reader.readInt32());
        }

        if ((mask & (1 << 5)) > 0) {
            result.setOriginX(reader.readInt32());
        }

        if ((mask & (1 << 6)) > 0) {
            result.setDepth(reader.readInt32());
        }

        if ((mask & (1 << 7)) > 0) {
            result.setRotation(reader.readSingle());
        }

        if ((mask & (1 << 8)) > 0) {
            result.setTransform(PointArrayCodec.read(reader));
        }

        if ((mask & (1 << 9)) > 0) {
            result.setOriginY(reader.readInt32());
        }

        if ((mask & (1 << 10)) > 0) {
            result.setMatrix(IntPair.readPair(reader));
        }

        if ((mask & (1 << 11)) > 0) {
            result.setPaint(QuadCodec.readQuadObject(reader));
        }

        if ((mask & (1 << 12)) > 0) {
            result.setClipShape(SizedRecordCodec.read(reader));
        }
        return result;
    }

    public static void writeMasked(Track value, int mask, BinaryWriter writer) {
        // Each block mirrors the read branch with the same bit, so swapping or inserting a field
        // on only one side shifts every following field for the other.
        if ((mask & (1 << 0)) > 0) {
            TripleCodec.write(value.getParent(), writer);
        }

        if ((mask & (1 << 1)) > 0) {
            writer.writeInt32(value.getWidth());
        }

        if ((mask & (1 << 2)) > 0) {
            writer.writeInt32(value.getLayerIndex());
        }

        if ((mask & (1 << 3)) > 0) {
            writer.writeInt32(value.getHeight());
        }

        if ((mask & (1 << 4)) > 0) {
            writer.writeInt32(TypeUtil.floatToInt(value.getOpacity()));
        }

        if ((mask & (1 << 5)) > 0) {
            writer.writeInt32(value.getOriginX());
        }

        if ((mask & (1 << 6)) > 0) {
            writer.writeInt32(value.getDepth());
        }

        if ((mask & (1 << 7)) > 0) {
            writer.writeFloat(value.getRotation());
        }

        if ((mask & (1 << 8)) > 0) {
            PointArrayCodec.write(value.getTransform(), writer);
        }

        if ((mask & (1 << 9)) > 0) {
            writer.writeInt32(value.getOriginY());
        }

        if ((mask & (1 << 10)) > 0) {
            IntPair.writeRaw(value.getMatrix(), writer);
        }

        if ((mask & (1 << 11)) > 0) {
            QuadCodec.writeQuadObject(value.getPaint(), writer);
        }

        if ((mask & (1 << 12)) > 0) {
            SizedRecordCodec.write(value.getClipShape(), writer);
        }
    }
}
