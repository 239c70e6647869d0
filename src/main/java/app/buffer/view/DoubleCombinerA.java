package app.buffer.view;

final class DoubleCombinerA extends SplineMath.SplineSurface.BasisFunction {
   DoubleCombinerA(SplineMath.SplineSurface surface) {
      super((byte)0);
   }

   @Override
   public final double apply(double a, double b) {
      // Delegates to a static combiner on SplineSurface. The surface passed to the constructor is
      // not kept.
      return SplineMath.SplineSurface.access$8700(a, b);
   }
}
