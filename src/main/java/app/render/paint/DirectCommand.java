/*
 * Renders only by setting the graphics colour to the given colour; nothing is drawn or filled
 * here.
 */
package app.render.paint;

import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.GraphicsContext;

public class DirectCommand extends BufferedRasterEffect
{
    @Override protected final void render(GraphicsContext graphics, ArgbColor color)
    {
        graphics.setColor(color);
    }
}
