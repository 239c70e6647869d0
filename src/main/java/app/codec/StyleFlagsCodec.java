/*
 * Reads and writes a style record whose optional parts are chosen by a caller-supplied bitfield.
 * The parent is present when 0x02 is set, the target when 0x04 is set, and the source when 0x40 is
 * set, always in that order. Write must receive the same bitfield that read used, or the stream
 * falls out of step.
 */
package app.codec;

import lib.common.data.Binding;
import lib.common.data.FloatArray;
import lib.common.data.FloatArrayBase;
import lib.common.data.IntArray;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;

public final class StyleFlagsCodec
{
    public static boolean hasUnknownFlags(int bitfield)
    {
        // The mask 0xde covers bits 0x02, 0x04, 0x08, 0x10, 0x40 and 0x80, so this returns false
        // only when the bitfield sets nothing beyond 0x01 and 0x20.
        return (bitfield & 0xde) != 0;
    }

    public static Binding read(int bitfield, BinaryReader binaryReader)
    {
        Binding style = new Binding();
        if((bitfield & 0x02) == 0x02)
            style.setParent(TripleCodec.read(binaryReader));

        FloatArrayBase arr = null;
        if((bitfield & 0x04) != 0)
        {
            // Bit 0x08 picks the target's form and matters only together with 0x04. With 0x4E, the
            // target is read by PairCodec3.
            if((bitfield & 0x08) == 0)
                arr = SplitArrayCodec.readSplitArray(binaryReader);
            else
                arr = PairCodec3.read(binaryReader);
        }

        // The target is null whenever 0x04 is clear.
        style.setTarget(arr);

        if((bitfield & 0x40) == 0x40)
            style.setSource(HeaderCodec2.read(binaryReader));
        return style;
    }

    public static void write(Binding style, int bitfield, BinaryWriter binaryWriter)
    {
        if((bitfield & 0x02) == 0x02)
        {
            TripleCodec.write(style.getParent(), binaryWriter);
        }

        if((bitfield & 0x04) != 0)
        {
            if((bitfield & 0x08) == 0)
            {
                // The cast must match the form that 0x08 selected on read.
                SplitArrayCodec.writeSplitArray(TypeUtil.cast(style.getTarget(), IntArray.class), binaryWriter);
            }
            else
            {
                PairCodec3.write(TypeUtil.cast(style.getTarget(), FloatArray.class), binaryWriter);
            }
        }

        if((bitfield & 0x40) == 0x40)
            HeaderCodec2.write(style.getSource(), binaryWriter);
    }
}
