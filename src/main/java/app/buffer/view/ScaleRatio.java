package app.buffer.view;

/** Holds a horizontal and a vertical ratio. */
public class ScaleRatio extends Scalar {

	/** The horizontal ratio. */
	public double horizontal;

	/** The vertical ratio. */
	public double vertical;

}
