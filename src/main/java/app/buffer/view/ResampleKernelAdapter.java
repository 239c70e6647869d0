package app.buffer.view;

/**
 * Ignores the impl argument and forwards both values to the static evaluateKernel.
 */
final class ResampleKernelAdapter extends PlaneMerger.SplineSurface.BasisFunction {
        ResampleKernelAdapter(PlaneMerger.SplineSurface impl) {

            super((byte) 0);
        }

        @Override
        public final double apply(double first, double second) {
            return PlaneMerger.SplineSurface.evaluateKernel(first, second);
        }
    }
