package app.buffer.view;

/**
 * Blend mode with code 0 whose combining step is Blend.blendValue.
 */
final class DoubleCombiner extends Blending.Blend.BlendMode {
   DoubleCombiner(Blending.Blend owner) {
      super((byte) 0);
   }

   @Override
   public final double apply(double first, double second) {
      return Blending.Blend.blendValue(first, second);
   }
}
