package app.css.style;

import app.graphics.geometry.ArgbColor;

/**
 * Internal use. Holds render state.
 */
final class RenderContext{
   /**
    * A fresh context starts fully opaque.
    */
   float opacity = 1f;
   ArgbColor transform = ArgbColor.systemWindow().copy();
}
