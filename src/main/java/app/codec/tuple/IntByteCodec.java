package app.codec.tuple;

final class IntByteCodec extends Blending.BlendOp
{

	/**
	 * Delegates to Blending.scaleAlpha and adds no behaviour of its own.
	 */
	@Override
	public final int blend(int value, byte alpha)
	{
		return Blending.scaleAlpha(value, alpha);
	}
}
