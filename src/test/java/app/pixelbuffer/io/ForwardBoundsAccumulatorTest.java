package app.pixelbuffer.io;

import static org.junit.Assert.assertEquals;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.io.streams.AsyncStream;
import org.junit.Test;

public class ForwardBoundsAccumulatorTest {

    /** 4 x 4 image, row-major; 0 is the background. */
    private static final int[] PIXELS = {
            0, 0, 1, 0,
            0, 0, 0, 0,
            1, 0, 0, 0,
            0, 0, 0, 0};

    private static final BaseRasterImage IMAGE = new BaseRasterImage() {
        @Override
        public int[] readIntPixels(IntRectangle area) {
            int[] out = new int[area.getWidth() * area.getHeight()];
            for (int y = 0; y < area.getHeight(); y++) {
                for (int x = 0; x < area.getWidth(); x++) {
                    out[y * area.getWidth() + x] = PIXELS[(area.getMinY() + y) * 4 + area.getMinX() + x];
                }
            }
            return out;
        }
        @Override protected void processPixels(IntRectangle area, int[] value) { }
        @Override public void resizeInternal(int width, int height, int settings) { }
        @Override public int getFrameCount() { return 1; }
        @Override public int getHeight() { return 4; }
        @Override public int getWidth() { return 4; }
        @Override public boolean isReadOnly() { return true; }
        @Override protected void writeContent(AsyncStream result) { }
        @Override public void flushPending() { }
    };

    /** A later box below the top row still lowers the left bound when it starts further left. */
    @Test
    public void lowerBoxFurtherLeftLowersLeftBound() {
        ForwardBoundsAccumulator bounds = new ForwardBoundsAccumulator(IMAGE, 0);
        bounds.accept(new IntRectangle(0, 0, 4, 2));
        bounds.accept(new IntRectangle(0, 2, 4, 2));
        // getMinY holds the smallest column found.
        assertEquals(0, bounds.getMinY());
    }
}
