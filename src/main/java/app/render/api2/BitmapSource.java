package app.render.api2;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.RenderContext;

/**
 * Declares no members of its own, so any RenderContext implementation satisfies it.
 */
public interface BitmapSource extends RenderContext {
}
