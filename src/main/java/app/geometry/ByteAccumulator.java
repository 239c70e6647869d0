package app.geometry;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

/**
 * A source with a pixel size and bounds.
 */
public interface ByteAccumulator
{
    IntRectangle getBounds();

    int getHeight();

    int getWidth();
}
