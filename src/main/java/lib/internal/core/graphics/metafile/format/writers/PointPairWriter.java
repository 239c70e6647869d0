package lib.internal.core.graphics.metafile.format.writers;

import app.dex.io.BinaryWriter;
import app.crypto.model.Holder;
import app.crypto.model.Shape3;

public class PointPairWriter
{
    public static void writePoints(Shape3 pointPair, BinaryWriter bw)
    {
        // Throws ClassCastException unless the record is a Holder; writes four floats: x, y,
        // width, height.
        Holder shape = (Holder)pointPair;
        bw.writeFloat(shape.getPalette().getX());
        bw.writeFloat(shape.getPalette().getY());
        bw.writeFloat(shape.getPalette().getWidth());
        bw.writeFloat(shape.getPalette().getHeight());
    }
}
