package app.image.codec4;

import app.image.raster.BlockIterator.BlockAction;
import app.image.raster.ByteCursor;
import app.image.raster.BitPackingWriter;

final class Rgb48Writer implements BlockAction {

    /**
     * Create a new action writer.
     *
     * @param encoder A pixel encoder owner instance.
     */
    Rgb48Writer(Rgb48Locker encoder) {
    }

    /**
     * Write the next 48-bits pixel to byte cursor.
     *
     * @param cursor A raster cursor to read.
     * @param out A byte cursor to write.
     */
    @Override
    public final void apply(BitPackingWriter cursor, ByteCursor out) {
        // Samples are read in red, green, blue order but written blue, green, red.
        int r = cursor.readSample();
        int g = cursor.readSample();
        int b = cursor.readSample();

        // Each channel takes two bytes, low byte first. Bits above 16 are dropped.
        out.writeByte((byte)b);
        out.writeByte((byte)(b >> 8));
        out.writeByte((byte)g);
        out.writeByte((byte)(g >> 8));
        out.writeByte((byte)r);
        out.writeByte((byte)(r >> 8));
    }
}
