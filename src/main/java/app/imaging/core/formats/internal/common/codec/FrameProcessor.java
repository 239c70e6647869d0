package app.imaging.core.formats.internal.common.codec;

import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.model.ShortGrid;
import app.tiff.context.ImageMetadata;
import app.tiff.context.TiffContext;
import raster.TagReader;

/**
 * Prepares sensor data for interpolation and interpolates it with gradient-corrected linear
 * filters (each missing colour is the bilinear estimate corrected by the local gradient of the
 * pixel's own colour).
 */
public final class FrameProcessor {

    private FrameProcessor() {
    }

    /**
     * For three-colour sensor data, puts the second green of each 2x2 cell (colour 3) into the
     * green channel and makes the filter pattern name it green.
     */
    public static void process(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        ImageMetadata metadata = contexts[0].getMetadata();
        long filters = metadata.getFilters() & 0xffffffffL;
        if (filters <= 1000 || metadata.getColorCount() != 3) {
            return;
        }
        Settings settings = contexts[0].getMetrics();
        int width = settings.getWidth() & 0xffff;
        int height = settings.getHeight() & 0xffff;
        ShortGrid image = contexts[0].getStreamSource();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (TagReader.interleaveBit(row, col, contexts[0]) == 3) {
                    image.set(row * width + col, 1, image.get(row * width + col, 3));
                }
            }
        }
        metadata.setFilters(filters & ~((filters & 0x55555555L) << 1));
    }

    /**
     * Interpolates the two missing colours of every pixel of three-colour sensor data.
     */
    public static void processFrame(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        Settings settings = contexts[0].getMetrics();
        int width = settings.getWidth() & 0xffff;
        int height = settings.getHeight() & 0xffff;
        ShortGrid image = contexts[0].getStreamSource();
        Samples s = new Samples(image, contexts[0], width, height);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int own = TagReader.interleaveBit(row, col, contexts[0]);
                int center = s.at(row, col);
                int straight = s.at(row - 1, col) + s.at(row + 1, col) + s.at(row, col - 1) + s.at(row, col + 1);
                int far = s.at(row - 2, col) + s.at(row + 2, col) + s.at(row, col - 2) + s.at(row, col + 2);
                int diagonal = s.at(row - 1, col - 1) + s.at(row - 1, col + 1) + s.at(row + 1, col - 1) + s.at(row + 1, col + 1);
                for (int colour = 0; colour < 3; colour++) {
                    if (colour == own) {
                        continue;
                    }
                    double value;
                    if (colour == 1) {
                        value = (4 * center + 2 * straight - far) / 8.0;
                    } else if (own == 1) {
                        boolean sideways = s.colourAt(row, col - 1) == colour || s.colourAt(row, col + 1) == colour;
                        int near = sideways ? s.at(row, col - 1) + s.at(row, col + 1) : s.at(row - 1, col) + s.at(row + 1, col);
                        int along = sideways ? s.at(row, col - 2) + s.at(row, col + 2) : s.at(row - 2, col) + s.at(row + 2, col);
                        int across = sideways ? s.at(row - 2, col) + s.at(row + 2, col) : s.at(row, col - 2) + s.at(row, col + 2);
                        value = (5 * center + 4 * near - along - diagonal + across / 2.0) / 8.0;
                    } else {
                        value = (6 * center + 2 * diagonal - 1.5 * far) / 8.0;
                    }
                    image.set(row * width + col, colour, (int) Math.max(0, Math.min(0xffff, value)));
                }
            }
        }
    }

    /**
     * Each pixel's own sample; positions outside the image are mirrored, which keeps the
     * colour of a two-pixel pattern.
     */
    static final class Samples {
        private final ShortGrid image;
        private final TiffContext context;
        private final int width;
        private final int height;

        Samples(ShortGrid image, TiffContext context, int width, int height) {
            this.image = image;
            this.context = context;
            this.width = width;
            this.height = height;
        }

        private static int mirror(int at, int size) {
            if (at < 0) {
                at = -at;
            }
            if (at >= size) {
                at = 2 * (size - 1) - at;
            }
            return Math.max(0, Math.min(size - 1, at));
        }

        int colourAt(int row, int col) {
            return TagReader.interleaveBit(mirror(row, this.height), mirror(col, this.width), this.context);
        }

        int at(int row, int col) {
            row = mirror(row, this.height);
            col = mirror(col, this.width);
            return this.image.get(row * this.width + col, TagReader.interleaveBit(row, col, this.context));
        }
    }
}
