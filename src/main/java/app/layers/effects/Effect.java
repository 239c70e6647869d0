/*
 * Paint contract for LayerEffects: read runs during load, apply ends refresh, getPaint feeds the
 * strokes.
 */
package app.layers.effects;

import app.model.observable.Observable2;
import lib.common.resources.KeyedElement;

public abstract class Effect {
   public abstract void read(KeyedElement descriptor);

   public abstract void apply();

   public abstract Observable2 getPaint();
}
