package image.codec.blocks;

import app.arrays.dynamic.ReflectUtil;
import app.dex.io.BinaryReader;
import lib.common.internal.imaging.PrecisionReader;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import app.serial.context.TypeContext;
import xmp.model.XmpRange;
import app.imaging.BaseLayer;

/**
 * extension methods for image file stream reading.
 */
public abstract class BlockReadHelper {
    /**
     * read the stream until a non-zero byte value is encountered.
     */
    public static boolean tryFinish(final TypeContext context) {
        final AsyncStream r1 = context.getReflector();
        final BinaryReader r2 = context.getFactory();
        // Zero bytes are consumed one at a time, and the first non-zero byte is consumed too,
        // which is why the stream steps back afterwards.
        byte b = 0;
        while (!BaseLayer.isAtEnd(r1) && (b = r2.readByte()) == 0)
            ;
        // Finding no non-zero byte means only zero bytes were left, so there is nothing further to read.
        if (b == 0) {
            return false;
        }
        // Steps back one byte so the non-zero byte read by the loop is the next byte read.
        r2.getBaseStream().seek(-1, 1);
        return true;
    }

    /**
     * returns true if the next uint32 value matches the provided value.
     */
    public static boolean hasMarker(final TypeContext context, final long value) {
        final BinaryReader r = context.getFactory();
        // Four bytes are consumed whether or not the value matches.
        return r.readUInt32() == value;
    }

    /**
     * clamps the block count using a size derived from the argument count.
     */
    public final void computeClamp(final TypeContext context, final int[] count, final int align, final int value, final int numArgs) {
        // Size is value + 3 per argument + 1; for example value 10 with 2 arguments gives 17.
        clampByMode(context, count, align, value + numArgs * 3 + 1);
    }

    /**
     * helper method to ensure that the requested block count is not more than we physically can parse.
     */
    public final void clampByMode(final TypeContext context, final int[] count, final int align, final int value) {
        final PrecisionReader r = context.getFactory();
        int c = 1;
        // Mode 1 uses align as the per-block size, mode 2 uses value, and any other mode uses 1.
        if (r.getCoordinateMode() == 1) {
            c = align;
        } else if (r.getCoordinateMode() == 2) {
            c = value;
        }
        clampToLimit(context, count, c);
    }

    /**
     * helper method to ensure that the requested block count is not more than we physically can parse.
     */
    public static void clampToLimit(final TypeContext context, final int[] count, final int value) {
        // value is the size of one block and must not be zero; for example a size of 1000 and a
        // value of 17 give a max of 58.
        final long max = BaseLayer.sizeOf(context.getReflector()) / value;
        // The count is compared as an unsigned 16-bit number, so only its low 16 bits matter.
        if ((count[0] & 0xFFFF) > max) {
            count[0] = (int) max;
        }
    }

    /**
     * process blocks helper, using a block type
     */
    public final <T> T processBlocksOf(final Class type, final TypeContext context, final BlockVisitor<T> processor, final int length) {
        return processBlocks(context, (T) ReflectUtil.instantiate(TypeUtil.toType(type)), processor, length);
    }

    /**
     * generalized code to process blocks.
     */
    protected final <T> T processBlocks(final TypeContext context, final T obj, final BlockVisitor<T> processor, final int length) {
        byte b;
        final PrecisionReader br = context.getFactory();
        // Mode 0 and unknown modes return obj without calling startBlocks or finishBlock.
        switch (br.getCoordinateMode()) {
            case 0:
                return obj;

            case 1:
                processor.startBlocks(context, obj);
                break;

            case 2:
                do {
                    final long p = context.getReflector().getPosition();
                    b = context.getFactory().readByte();
                    // A block id of 0xFF ends the block list.
                    if (b == -1) {
                        break;
                    }

                    int i = context.getFactory().readUInt16();
                    // The length includes the 3 header bytes (id plus uint16), so values below 3
                    // are raised to 3 and the loop always moves forward.
                    if ((i & 0xFFFF) < 3) {
                        i = 3;
                    }

                    final long len = context.getReflector().getLength();
                    // Stops before any block that would reach or pass the end of the stream.
                    if (len <= (p + (i & 0xFFFF))) {
                        break;
                    }
                    // The payload length excludes the header; for example a length field of 10
                    // gives 7.
                    processor.processBlock(context, obj, b, (i - 3) & 0xFFFF);
                    // Seeks from the block start, so the next header is found however much
                    // processBlock read.
                    context.getReflector().seek(p + (i & 0xFFFF), 0);

                } while (b != -1);
                break;

            default:
                return obj;
        }

        processor.finishBlock(context, obj, length);
        return obj;
    }

    /**
     * read the next bytes as an array of block headers.
     */
    protected final XmpRange[] readBlockHeaders(final TypeContext context, final int length) {
        final int[] count = new int[]{context.getFactory().readUInt16()};
        // length is the size of one header, so the count cannot exceed what the stream can hold.
        clampToLimit(context, count, length);
        final XmpRange[] list = new XmpRange[count[0] & 0xFFFF];
        for (int i = 0; (i & 0xFFFF) < list.length; i++) {
            list[i] = new XmpRange();
            // All float pairs come first and the flag bytes follow in a second pass, so the two
            // loops cannot be merged.
            list[i].setOffset(context.getFactory().readFloat());
            list[i].setScale(context.getFactory().readFloat());
        }

        for (int i = 0; (i & 0xFFFF) < list.length; i++) {
            final byte b = context.getFactory().readByte();
            // Bit 3 is enabled, bits 6-7 are the start index and bits 4-5 the count, each 0-3; for
            // example 0xB8 gives enabled, start 2, count 3.
            list[i].setEnabled((b & 0x8) > 0);
            list[i].setStartIndex((b & 0xC0) >> 6);
            list[i].setCount((b & 0x30) >> 4);
        }

        return list;
    }

}
