package app.graphics.geom;

import flags.FlagSet;

/**
 * Dash cap names mapped to stored values: Flat 0, Round 2, Triangle 3.
 */
final class LineCapValues extends FlagSet.LongFlag {
	LineCapValues(Class<?> flagType, Class<?> valueType) {
		super(flagType, valueType);
		putValue("Flat", 0L);
		putValue("Round", 2L);
		putValue("Triangle", 3L);
	}
}
