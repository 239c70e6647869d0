package app.imaging.core.formats.internal.common.codec;

import app.frame.codec.FrameDecoder2;
import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.model.ShortGrid;
import app.tiff.context.TiffContext;
import raster.TagReader;

/**
 * Black-level subtraction and bilinear interpolation of sensor data.
 */
public final class RawFilters {

    private RawFilters() {
    }

    /**
     * Subtracts the black level (the common one plus each channel's own) from every sample.
     */
    public static void applyOverrides(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        FrameDecoder2 colorData = contexts[0].getRationalsPool();
        long[] extra = colorData.getOffsets();
        short[] data = contexts[0].getStreamSource().getData();
        for (int i = 0; i < data.length; i++) {
            int value = data[i] & 0xffff;
            if (value != 0) {
                long black = colorData.getBlack() + extra[i & 3];
                data[i] = (short) Math.max(0, value - black);
            }
        }
    }

    /**
     * Fills each missing colour of every pixel with the mean of the neighbours of that colour
     * in its 3x3 cell.
     */
    public static void applyFilter(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        Settings settings = contexts[0].getMetrics();
        int width = settings.getWidth() & 0xffff;
        int height = settings.getHeight() & 0xffff;
        int colors = contexts[0].getMetadata().getColorCount();
        ShortGrid image = contexts[0].getStreamSource();
        FrameProcessor.Samples samples = new FrameProcessor.Samples(image, contexts[0], width, height);
        int[] sum = new int[4];
        int[] count = new int[4];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                java.util.Arrays.fill(sum, 0);
                java.util.Arrays.fill(count, 0);
                for (int y = -1; y <= 1; y++) {
                    for (int x = -1; x <= 1; x++) {
                        if (y != 0 || x != 0) {
                            int colour = samples.colourAt(row + y, col + x);
                            sum[colour] += samples.at(row + y, col + x);
                            count[colour]++;
                        }
                    }
                }
                int own = TagReader.interleaveBit(row, col, contexts[0]);
                for (int colour = 0; colour < colors && colour < 4; colour++) {
                    if (colour != own && count[colour] > 0) {
                        image.set(row * width + col, colour, sum[colour] / count[colour]);
                    }
                }
            }
        }
    }
}
