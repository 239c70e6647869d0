/*
 * Rendering-hint key that passes its integer key to RenderingHints.Key and keeps a name beside it.
 */
package app.hints;

import java.awt.RenderingHints;

public final class HintKey extends RenderingHints.Key {
	private String name;

	public HintKey(int privatekey, String name) {
		super(privatekey);
		this.name = name;
	}

	// Accepts any value.
	@Override
	public boolean isCompatibleValue(Object value) {
		return true;
	}
}
