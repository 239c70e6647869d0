package font.opentype.table;

import app.array.Producer;

/**
 * Each holder starts with its own empty GlyphList, and getState always returns that same list.
 */
public class StateHolder implements Producer {
	private GlyphList state= new GlyphList();

	StateHolder(){}

	public GlyphList getState() {
		return state;
	}

	/** A holder whose list has the same points, in order. */
	@Override
	public Object produce() {
		StateHolder copy = new StateHolder();
		copy.state.addAll(this.state);
		return copy;
	}
}
