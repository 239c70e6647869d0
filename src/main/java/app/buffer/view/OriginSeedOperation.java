package app.buffer.view;

final 
class OriginSeedOperation extends PlaneMerger.SplineSurface.BasisFunction {            
    OriginSeedOperation(PlaneMerger.SplineSurface sfn) {            
    }

    @Override
    public final double apply(double skip_x, double skip_y) {
        // Evaluates the static splineAt; the constructor argument is not stored.
        return PlaneMerger.SplineSurface.splineAt(skip_x, skip_y);
    }
}
