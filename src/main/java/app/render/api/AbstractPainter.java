package app.render.api;

/**
 * Represent render painter that draws metafile.
 *
 */
public abstract class AbstractPainter implements Painter
{
}
