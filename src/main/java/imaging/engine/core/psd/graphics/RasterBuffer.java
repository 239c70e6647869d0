package imaging.engine.core.psd.graphics;

/**
 * A pixel buffer that a raster listener keeps for its input and output; it holds no pixels until
 * a listener writes any.
 */
public class RasterBuffer
{
    public RasterBuffer()
    {
    }
}
