package app.buffer.view;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

/**
 * Forwards mapping calls to a delegate mapper.
 */
public class ForwardingVisitor implements ShapeMapper {

	
	/**
	 * 源访问者
	 */
	private final ShapeMapper delegate;

	/**
	 * Creates and initilaize a new forwarding visitor.
	 * 
	 * @param delegate
	 *            the delegate that this sources to.
	 */
	public ForwardingVisitor(ShapeMapper delegate) {
		// The delegate is stored as given. A null delegate fails with NullPointerException on the
		// first map call.
		this.delegate = delegate;
	}


	@Override
	public void map(IntRectangle output, int[] result, Point2 batchPointX, Point2 batchPointY) {
		// All arguments, including the result array, pass through unchanged, so the delegate's
		// writes reach the caller.
		delegate.map(output, result, batchPointX, batchPointY);
	}
}
