/*
 * Decodes and encodes a font-style record held by an Entity2, on top of the fields that
 * SingleSetHandler reads. readRecord lets the base handler consume its fields first. It then reads
 * the fixed-width font fields, a face name whose length is derived from dt, and an optional
 * trailing byte block. writeRecord emits the same fixed fields, the face name and any stored bytes
 * in that order. Both methods reject a value that TypeUtil.getAs cannot return as an Entity2.
 */
package lib.common.internal.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;
import lib.common.model.BaseValue;
import lib.common.model.BytePair;
import lib.common.model.Entity2;
import lib.common.model.TimedValue;

public class EntryAdapter extends SingleSetHandler {
    @Override
    public void readRecord(final BaseValue value, final BinaryReader reader, final TimedValue dt) {
        final Entity2 item = TypeUtil.getAs(value, Entity2.class);
        // A null from getAs is rejected before any byte is consumed, and the message names both
        // the handler class and the value class.
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't read object " , ObjectChecks.classOf(value).getName()));
        }
        // The base handler reads first, so its fields sit ahead of this block in the stream. The
        // block is the logical font: height, width, escapement, orientation and weight, then the
        // italic, underline, strike-out, character set, output precision, clip precision and
        // quality bytes, the pitch and family, and the face name.
        super.readRecord(value, reader, dt);
        item.getRecord().setHeight(reader.readInt16());
        item.getRecord().setWidth(reader.readInt16());
        item.getRecord().setEscapement(reader.readInt16());
        item.getRecord().setOrientation(reader.readInt16());
        item.getRecord().setWeight(reader.readInt16());
        item.getRecord().setItalic(reader.readByte());
        item.getRecord().setUnderline(reader.readByte());
        item.getRecord().setStrikeout(reader.readByte());
        item.getRecord().setCharSet(reader.readByte());
        item.getRecord().setOutPrecision(reader.readByte());
        item.getRecord().setClipPrecision(reader.readByte());
        item.getRecord().setQuality(reader.readByte());
        item.getRecord().setPair(new BytePair(reader.readByte()));
        // The face name takes what is left of the record: dt.getTimestamp() doubled, minus the gap
        // remaining() minus getOffset(). For example, a timestamp of 20 gives 40, and a gap of 32
        // leaves 8 bytes for the name.
        final int textLength = (int) ((dt.getTimestamp() << 1) - (reader.remaining() - reader.getOffset()));
        item.getRecord().setFaceName(reader.readString(textLength));
        // This is recomputed after the name is read, from the reader's state at that point. Only a
        // result above 2 is read into the item's bytes, so a result of 0, 1 or 2 leaves them
        // unset.
        final int dataLength = (int) ((dt.getTimestamp() << 1) - (reader.remaining() - reader.getOffset()));
        if (dataLength > 2) {
            item.setBytes(reader.readBytes(dataLength));
        }
    }

    @Override
    public void writeRecord(final BaseValue value, final RecordWriter writer) {
        final Entity2 item = TypeUtil.getAs(value, Entity2.class);
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't write object " , ObjectChecks.classOf(value).getName()));
        }
        // These casts keep only the low 16 bits, so a height of 70000 is written as 4464.
        writer.writeShort((short) item.getRecord().getHeight());
        writer.writeShort((short) item.getRecord().getWidth());
        writer.writeShort((short) item.getRecord().getEscapement());
        writer.writeShort((short) item.getRecord().getOrientation());
        writer.writeShort((short) item.getRecord().getWeight());
        writer.writeByte(item.getRecord().getItalicFlags());
        writer.writeByte(item.getRecord().getUnderlineFlags());
        writer.writeByte(item.getRecord().getStrikeFlags());
        writer.writeByte(item.getRecord().getCharSet());
        writer.writeByte(item.getRecord().getOutPrecision());
        writer.writeByte(item.getRecord().getClipPrecision());
        writer.writeByte(item.getRecord().getQuality());
        writer.writeByte(item.getRecord().getPair().getRaw());
        writer.writeShortString(item.getRecord().getFaceName());
        // Trailing bytes are written only when present, matching readRecord, which sets them only
        // when the remainder is longer than 2 bytes.
        if (item.getBytes() != null) {
            writer.writeBytes(item.getBytes());
        }
    }
}
