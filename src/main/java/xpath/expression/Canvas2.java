/*
 * Registers the named schema facets in an IntFlag so that a set of facets can be stored as one
 * number combined by bitwise OR.
 */
package xpath.expression;

import flags.IntFlag;

final class Canvas2 extends IntFlag {
	Canvas2(Class flagClass, Class numberClass) {
		super(flagClass, numberClass);
		// None is 0 and each facet gets its own power-of-two bit; for example, length together
		// with pattern gives 1 | 8 = 9.
		this.putValue("None", 0L);
		this.putValue("length", 1L);
		this.putValue("minLength", 2L);
		this.putValue("maxLength", 4L);
		this.putValue("pattern", 8L);
		this.putValue("enumeration", 16L);
		this.putValue("whiteSpace", 32L);
		this.putValue("maxInclusive", 64L);
		this.putValue("maxExclusive", 128L);
		this.putValue("minExclusive", 256L);
		this.putValue("minInclusive", 512L);
		this.putValue("totalDigits", 1024L);
		this.putValue("fractionDigits", 2048L);
	}
}
