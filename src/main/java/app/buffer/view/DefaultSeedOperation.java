package app.buffer.view;

/**
 * Evaluates the static basisAt; the constructor argument is not stored.
 */
final 
class DefaultSeedOperation 
    extends PlaneMerger.SplineSurface.BasisFunction {
    DefaultSeedOperation(PlaneMerger.SplineSurface sfn) {            
    }

    @Override
    public final double apply(double skip_x, double skip_y) {
        return PlaneMerger.SplineSurface.basisAt(skip_x, skip_y);
    }
}
