package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.bitwriter;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PixelSink;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapePath;

public class ArgumentException2 extends BitPackingWriter
{
    public ArgumentException2(final PixelSink stream, final int width, final int height, final ShapePath writer, final int bpp)
    {
        // Passes fixed values 1 and 3 to the base constructor, between width and height.
        super(stream, width, 1, 3, height, writer, bpp);
    }
}
