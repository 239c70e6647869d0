package app.buffer.view;

/**
 * Evaluation uses only the static basis; the surface argument is not kept.
 */
final class DoubleOperator extends Surfaces.SplineSurface.BasisFunction
{
	DoubleOperator(Surfaces.SplineSurface surface) {
		super((byte) 0);
	}

	@Override
	public final double apply(double u, double v)
	{
		return Surfaces.SplineSurface.evaluateBasis(u, v);
	}
}
