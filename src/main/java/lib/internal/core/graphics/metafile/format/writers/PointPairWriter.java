package lib.internal.core.graphics.metafile.format.writers;

import app.dex.io.BinaryWriter;
import app.crypto.model.Holder;
import app.crypto.model.Shape3;

public class PointPairWriter
{
    public static void writePoints(Holder pointPair, BinaryWriter bw)
    {
        // Throws ClassCastException unless the holder is a Shape3; writes four floats: x, y,
        // width, height.
        Shape3 shape = (Shape3)pointPair;
        bw.writeFloat(shape.getPalette().getX());
        bw.writeFloat(shape.getPalette().getY());
        bw.writeFloat(shape.getPalette().getWidth());
        bw.writeFloat(shape.getPalette().getHeight());
    }
}
