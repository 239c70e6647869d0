package app.geometry;

import lib.common.geometry.IntRectangle;

/**
 * A source with a pixel size and bounds.
 */
public interface ByteAccumulator
{
    IntRectangle getBounds();

    int getHeight();

    int getWidth();
}
