/*
 * Holds and writes a GIF graphic control extension: a packed flags byte, a delay time and a
 * transparent color index. Bit 0 of the flags is set and read through setTransparent and
 * isTransparent.
 */
package app.gif.block2;

import app.arrays.dynamic.ByteConverter;
import app.exceptions.ArgumentNullException;
import app.io.streams.BaseHeader;
import app.render.api.AbstractPainter;

public class GraphicControlExtension extends AbstractPainter {
    // bit 0 is the transparency flag
    private byte packedFields;

    private int delayTime;

    private byte transparentIndex;

    public GraphicControlExtension() {
    }

    public GraphicControlExtension(byte packedFields, int delayTime, byte transparentIndex) {
        this.packedFields = packedFields;
        this.delayTime = delayTime;
        this.transparentIndex = transparentIndex;
    }

    public final void setTransparentIndex(byte value) {
        if (((value & 0xff) != (transparentIndex & 0xff)))
            transparentIndex = value;
    }

    public final boolean isTransparent() {
        // True when bit 0 of the flags is set, for example 0x05 but not 0x04.
        return ((packedFields & 0xff) & (1)) > 0;
    }

    public final byte getTransparentIndex() {
        return transparentIndex;
    }

    @Override
    public void paint(BaseHeader stream) {
        if (stream == null) throw new ArgumentNullException("stream");

        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0xf9);
        stream.writeByte((byte) 0x4);  // 4 bytes to follow
        stream.writeByte(packedFields);
        // Every byte returned by intToShortBytes is written; together with the flags byte and
        // index byte, they must add up to the block size of 4 written above.
        byte[] arr = ByteConverter.intToShortBytes(delayTime);
        stream.write(arr, 0, arr.length);
        // transparent color index
        stream.writeByte(transparentIndex);
        // block terminator
        stream.writeByte((byte) 0x0);
    }

    public final void setTransparent(boolean value) {
        byte val2 = packedFields;
        // Only bit 0 changes: flags 0x0c become 0x0d when set, and 0x0d become 0x0c when cleared.
        byte val3 = (byte) (value ? ((val2 & 0xff) | 1) : ((val2 & 0xff) & 0xfe));
        if ((val2 & 0xff) != (val3 & 0xff))
            packedFields = val3;
    }
}
