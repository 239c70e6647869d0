package app.buffer.view;

final class BlendAdapter extends SplineSurface.Basis.BasisFunction {
    /**
     * The basis argument is not kept; apply always calls the static Basis.basisValue.
     */
    BlendAdapter(SplineSurface.Basis basis) {
        super((byte)0);
    }

    @Override
    public final double apply(double x, double y) {
        return SplineSurface.Basis.basisValue(x, y);
    }
}
