package lib.common.internal.bitwriter;

import app.core.internal.imaging.formats.common.bitwriter.BitPackingWriter;
import lib.common.geometry.PixelSink;
import lib.common.geometry.ShapePath;

public class DefaultLzEncoder extends BitPackingWriter
{
    public DefaultLzEncoder(final PixelSink stream, final int width, final int height, final ShapePath writer, final int bpp)
    {
        // Passes fixed values 1 and 3 to the base constructor, between width and height.
        super(stream, width, 1, 3, height, writer, bpp);
    }
}
