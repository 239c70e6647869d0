package app.model.observable;

import app.sdk.core.model.geometry.Color;

/**
 * A Kinded object whose bounds can be replaced through setBounds.
 */
public interface BoundsHolder extends Kinded
{
	void setBounds(Color rect);
}
