/*
 * Takes a point handler and rectangle options, and exposes a PathPainter through getConverter.
 */
package app.color.input;

import app.graphics.emf.PathPainter;
import lib.common.geometry.Point2;
import lib.common.geometry.IntRectangle;

public interface ColorSource
{
    void setHandler(Point2 handler);
    PathPainter getConverter();

    void setOptions(IntRectangle options);
}
