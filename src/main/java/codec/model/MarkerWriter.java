package codec.model;

public class MarkerWriter extends LegacyBase
{
	/**
	 * Not copied by the copy constructor, so a copy starts at 0.
	 */
	private int markerCount = 0;

	public MarkerWriter()
	{
	}

	/**
	 * Copies only base state.
	 */
	private MarkerWriter(MarkerWriter other)
	{
		super(other);
	}

	/**
	 * The options that hold the background and the other render settings: these options
	 * themselves.
	 */
	public final Box getRenderOptions()
	{
		return this;
	}

	@Override
	protected final Object duplicate()
	{
		return new MarkerWriter(this);
	}
}
