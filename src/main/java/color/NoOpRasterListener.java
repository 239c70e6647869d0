/*
 * Receives per-pixel callbacks and ignores them: accept has an empty body, and the size and two
 * raster buffers set up at construction are not read by it.
 */
package color;

import imaging.engine.core.psd.graphics.RasterBuffer;
import app.buffer.view.PixelConsumer;

public class NoOpRasterListener implements PixelConsumer
{
    private RasterBuffer inputBuffer = new RasterBuffer();
    private RasterBuffer outputBuffer = new RasterBuffer();
    private float width, height;

    public NoOpRasterListener(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void accept(int x, int y, int value)
    {

    }
}
