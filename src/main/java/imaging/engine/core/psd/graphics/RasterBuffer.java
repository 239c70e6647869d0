package imaging.engine.core.psd.graphics;

/**
 * A buffer of raster rows that a pixel listener reads from or writes to.
 */
public class RasterBuffer
{
}
