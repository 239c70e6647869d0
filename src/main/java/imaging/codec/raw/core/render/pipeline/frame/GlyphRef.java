package imaging.codec.raw.core.render.pipeline.frame;

import lib.common.geometry.IntRectangle;
import app.frame.codec.SessionState;
import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.model.ShortGrid;
import app.tiff.context.TiffContext;
import raster.TagReader;

/**
 * Cuts one region out of a loaded raw image for decoding.
 */
public final class GlyphRef {

    private GlyphRef() {
    }

    /**
     * Makes the context's pixel grid the given region of the image, four samples a pixel, and
     * its size the region's; the region's origin goes to the settings' stride (top) and mode
     * (left). Sensor data gives each pixel the sample of its filter colour (the raw block's
     * margins skipped); full-colour data is copied from the whole image, which the first call
     * keeps aside in the session. Sensor data is the one held in the session's raw block, so
     * sensorData (whether the image has a filter pattern) only names the case.
     */
    public static void resolveRegion(Source[] sources, TiffContext[] contexts, Sink[] sinks, boolean sensorData, IntRectangle region, boolean first) {
        TiffContext context = contexts[0];
        Settings settings = context.getMetrics();
        SessionState session = context.getSessionState();
        int fullWidth = context.getFullWidth() & 0xffff;
        int fullHeight = context.getFullHeight() & 0xffff;
        short[] block = session.getBlock();
        if (first && block == null && session.getGrid() == null) {
            session.setGrid(context.getStreamSource());
        }
        int left = region.getX();
        int top = region.getY();
        int width = Math.max(0, Math.min(region.getWidth(), fullWidth - left));
        int height = Math.max(0, Math.min(region.getHeight(), fullHeight - top));
        short[] data = new short[width * height * 4];
        ShortGrid image = new ShortGrid(data, width * height, 4);
        if (block != null) {
            int rawWidth = settings.getRawWidth() & 0xffff;
            int rawHeight = settings.getRawHeight() & 0xffff;
            int marginTop = settings.getStartY() & 0xffff;
            int marginLeft = settings.getStartX() & 0xffff;
            for (int row = 0; row < height; row++) {
                int rawRow = row + top + marginTop;
                for (int col = 0; col < width && rawRow < rawHeight; col++) {
                    int rawCol = col + left + marginLeft;
                    if (rawCol < rawWidth) {
                        image.set(row * width + col, TagReader.interleaveBit(row + top, col + left, context),
                                block[rawRow * rawWidth + rawCol]);
                    }
                }
            }
        } else if (session.getGrid() != null) {
            ShortGrid whole = session.getGrid();
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    for (int c = 0; c < 4; c++) {
                        image.set(row * width + col, c, whole.get((row + top) * fullWidth + col + left, c));
                    }
                }
            }
        }
        context.setStreamSource(image);
        settings.setWidth(width);
        settings.setHeight(height);
        settings.setStride(top);
        settings.setMode(left);
    }
}
