package app.color.input;

import app.graphics.emf.PathPainter;
import app.events.Handler;
import app.events.Options;

/**
 * Takes its handler and options through setters and exposes a PathPainter.
 */
public interface ColorSource
{
    void setHandler(Handler handler);
    PathPainter getConverter();

    void setOptions(Options options);
}
