/*
 * Reads and writes an Attachment whose optional owner and two array slots are present according to
 * bits of an attrs mask. Bit 2 selects the owner, and bits 4, 8 and 0x10 together decide which
 * slots exist and whether slot 0 uses LengthFormatter or SplitArrayCodec. decode and encode walk
 * the same branches in the same order, so data round-trips only when both get the same mask.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import lib.common.data.Attachment;
import lib.common.data.FloatArrayBase;
import lib.common.data.FloatArray;
import lib.common.data.IntArray;

/** Reads and writes an attachment whose parts are selected by a flags mask. */
public final class FlagsCodec {

    public static Attachment decode(int attrs, BinaryReader reader) {
        Attachment result = new Attachment();
        // The owner precedes any slot data in the stream.
        if ((attrs & 2) > 0) result.setOwner(TripleCodec.read(reader));

        // two optional slots
        FloatArrayBase[] slots = new FloatArrayBase[2];
        // Bit 4 clear with 8 set reads slot 1, or both slots when 0x10 is set; 4 set with 8 clear
        // reads slot 0 only; other combinations read no slot. Example: 0x1A reads the owner, then
        // slot 0 and slot 1 as split arrays.
        if ((attrs & 4) == 0) {
            if ((attrs & 8) != 0) {
                if ((attrs & 0x10) == 0) {
                    slots[1] = SplitArrayCodec.readSplitArray(reader);
                } else {
                    slots[0] = SplitArrayCodec.readSplitArray(reader);
                    slots[1] = SplitArrayCodec.readSplitArray(reader);
                }
            }
        } else if ((attrs & 8) == 0) {
            if ((attrs & 0x10) == 0) {
                slots[0] = LengthFormatter.read(reader);
            } else slots[0] = SplitArrayCodec.readSplitArray(reader);
        }
        // When the mask selects no slot, the attachment gets null rather than an array of two
        // nulls.
        result.setSlots(slots[0] != null || slots[1] != null ? slots : null);
        return result;
    }

    public static void encode(Attachment attachment, int attrs, BinaryWriter writer) {
        if ((attrs & 2) > 0) TripleCodec.write(attachment.getOwner(), writer);
        // slots is indexed only inside branches that write, so a null slot array, as decode
        // produces for a mask with no slots, is fine here.
        FloatArrayBase[] slots = attachment.getSlots();
        if ((attrs & 4) == 0) {
            if ((attrs & 8) != 0) {
                if ((attrs & 0x10) == 0) {
                    SplitArrayCodec.writeSplitArray(TypeUtil.cast(slots[1], IntArray.class), writer);
                } else {
                    SplitArrayCodec.writeSplitArray(TypeUtil.cast(slots[0], IntArray.class), writer);
                    SplitArrayCodec.writeSplitArray(TypeUtil.cast(slots[1], IntArray.class), writer);
                }
            }
        } else if ((attrs & 8) == 0) {
            if ((attrs & 0x10) == 0) {
                // This is the one slot read through LengthFormatter, so it is cast to FloatArray;
                // every other branch casts to IntArray.
                LengthFormatter.write(TypeUtil.cast(slots[0], FloatArray.class), writer);
            } else SplitArrayCodec.writeSplitArray(TypeUtil.cast(slots[0], IntArray.class), writer);
        }
    }
}
