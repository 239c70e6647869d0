/*
 * Converts the packed ARGB values of two inputs to ArgbColor and passes both to link on the single
 * DrawParams instance it holds.
 */
package lib.common.geometry;

import flags.Marker;
import image.frame.DrawParams;
import app.graphics.geometry.ArgbColor;

@Marker
public final class LinkConnector
{
    public final DrawParams joiner = new DrawParams();

    public final void connect(Color2 one, Color2 two)
    {
        this.joiner.link(ArgbColor.fromPacked(one.getArgb()), ArgbColor.fromPacked(two.getArgb()));
    }
}
