package app.model.observable;

import lib.common.geometry.Color2;
import app.layers.effects.EffectDescriptor;

/**
 * A Placeable that forwards every getter to an EffectDescriptor. Both construction paths set the
 * midpoint to 50.
 */
public final class PlacedModel implements Placeable
{
	@Override
	public final int getMidpoint() { return delegate.getMidpoint(); }
	@Override
	public final Color2 getColor() { return delegate.getColor(); }
	@Override
	public final int getLocation() { return delegate.getLocation(); }

	private EffectDescriptor delegate = new EffectDescriptor();

	/**
	 * Stores a copy of value, so the caller's Color2 is not held. v becomes the location.
	 */
	public static PlacedModel create(Color2 value, int v, int l)
	{
		PlacedModel cw = new PlacedModel();
		cw.delegate.setColor(value.copy());
		cw.delegate.setLocation(v);
		cw.delegate.setMidpoint(50);

		return cw;
	}

	public PlacedModel()
	{
		delegate.setMidpoint(50);
	}
}
