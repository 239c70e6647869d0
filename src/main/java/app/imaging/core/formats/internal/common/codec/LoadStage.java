package app.imaging.core.formats.internal.common.codec;

import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.model.ShortGrid;
import app.tiff.context.TiffContext;

/**
 * A loader of raw pixel data. process reads the data of the raw directory into the session's
 * raw block (sensor data) or into the context's pixel grid (full-colour data).
 */
public abstract class LoadStage {
    private final String name;
    private final int flags;

    protected LoadStage(String name, int flags) {
        this.name = name;
        this.flags = flags;
    }

    public String getName() {
        return this.name;
    }

    /**
     * 0x100: the loader fixes the maximum itself, so it is not adjusted to the data.
     */
    public int getFlags() {
        return this.flags;
    }

    public abstract void process(Source[] sources, TiffContext[] contexts, Sink[] sinks);

    /**
     * Stores one pixel of samples values, read from values at index; pixels outside the image
     * are dropped.
     */
    protected static void copyPixel(TiffContext context, int row, int col, int[] values, int index, int samples) {
        Settings settings = context.getMetrics();
        short[] block = context.getSessionState().getBlock();
        if (block != null) {
            int rawWidth = settings.getRawWidth() & 0xffff;
            if (row < (settings.getRawHeight() & 0xffff) && col < rawWidth) {
                block[row * rawWidth + col] = (short) values[index];
            }
            return;
        }
        ShortGrid image = context.getStreamSource();
        int width = settings.getWidth() & 0xffff;
        if (image != null && row < (settings.getHeight() & 0xffff) && col < width) {
            for (int c = 0; c < samples && c < 4; c++) {
                image.set(row * width + col, c, values[index + c]);
            }
        }
    }
}
