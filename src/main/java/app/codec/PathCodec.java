/*
 * Reads and writes a path Descriptor: a header, an entry count, a 16-bit flags word plus a
 * reserved 16-bit word, the entries in one of three encodings, then one byte of extra data per
 * entry. The flags pick both the entry codec and whether the extras are Index or PackedNibbles, so
 * read and write must see the same flags. When isData is set, the record ends on a 4-byte
 * boundary.
 */
package app.codec;

import lib.common.metafile.ShortEnumHolder;
import flags.FlagSet;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.net.log.Log2;
import lib.common.data.Descriptor;
import lib.common.data.Index;
import lib.common.data.PackedNibbles;
import lib.common.data.Base;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

public final class PathCodec {
    public static Descriptor read(BinaryReader reader, boolean isData) {
        Descriptor target = new Descriptor();
        target.setHeader(AttrPackCodec.readHeader(reader));
        int count = reader.readInt32();
        // The flags word is stored through setCount, and write reads it back with getCount.
        short flags = reader.readInt16();
        target.setCount(flags);
        // Reserved word, discarded here; write emits zero in its place.
        reader.readInt16();
        // Report flag bits outside mask 0x1a
        if ((flags & -27) > 0) {
            Log2.emit(SystemStrings.concatAll("Damage EmfPlusPath flags = ", FlagSet.getFlagName(ShortEnumHolder.class, flags)));
        }
        // Bit 0x800 is tested before 0x4000, so flags 0x4800 select PointArrayCodec2; with neither
        // bit set, the entries are read as pairs.
        target.setEntries((flags & 2048) > 0 ? PointArrayCodec2.read(count, reader) : (flags & 16384) > 0 ? ArrayCodec2.readArrayFrom(count, reader) : PairCodec.readArray(count, reader));
        Base[] extras;
        if ((flags & 4096) > 0) {
            Index[] extras2 = new Index[count];
            extras = extras2;
            for (int i = 0; i < count; i++) {
                Index item = new Index();
                // Masking with 0xff keeps the byte unsigned, giving 0 to 255 rather than -128 to
                // 127.
                item.setValue(reader.readByte() & 0xff);
                extras2[i] = item;
            }
        } else {
            PackedNibbles[] extras3 = new PackedNibbles[count];
            extras = extras3;
            for (int i2 = 0; i2 < count; i2++) {
                PackedNibbles item2 = new PackedNibbles();
                item2.setPacked(reader.readByte() & 0xff);
                extras3[i2] = item2;
            }
        }
        if (isData) {
            // Skip padding up to the next 4-byte boundary
            int remainder = (int) (reader.getBaseStream().getPosition() % ((long) 4));
            if (remainder > 0) {
                reader.getBaseStream().seek(4 - remainder, 1);
            }
        }
        target.setExtras(extras);
        return target;
    }

    public static void write(Descriptor target, BinaryWriter writer, boolean isData) {
        AttrPackCodec.writeHeader(target.getHeader(), writer);
        // The count comes from the entries array length, so it always matches the number of
        // entries written below.
        writer.writeInt32(target.getEntries().length);
        writer.writeShort(target.getCount());
        writer.writeShort((short) 0);
        short flags = target.getCount();
        // Report flag bits outside mask 0x1a
        if ((flags & -27) > 0) {
            Log2.emit(SystemStrings.concatAll("Damage EmfPlusPath flags = ", FlagSet.getFlagName(ShortEnumHolder.class, flags)));
        }
        if ((flags & 2048) > 0) {
            PointArrayCodec2.write(target.getEntries(), writer);
        } else if ((flags & 16384) > 0) {
            ArrayCodec2.writeArray(target.getEntries(), writer);
        } else {
            PairCodec.writeArray(target.getEntries(), writer);
        }
        if ((flags & 4096) > 0) {
            // The extras must be Index[] when bit 0x1000 is set and PackedNibbles[] otherwise,
            // matching what read builds for the same flags.
            for (Index item : TypeUtil.cast(target.getExtras(), Index[].class)) {
                writer.writeByte((byte) item.getValue());
            }
        } else {
            for (PackedNibbles item2 : TypeUtil.cast(target.getExtras(), PackedNibbles[].class)) {
                writer.writeByte((byte) item2.getPacked());
            }
        }
        if (isData) {
            // Pad up to the next 4-byte boundary
            int remainder = (int) (writer.getBaseStream().getPosition() % ((long) 4));
            if (remainder > 0) {
                writer.writeBytes(new byte[(4 - remainder)]);
            }
        }
    }
}
