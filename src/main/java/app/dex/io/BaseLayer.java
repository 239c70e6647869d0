package app.dex.io;

import flags.FlagSet;

/**
 * The flag type HeaderInfo registers, with values of the given value type.
 */
final class BaseLayer extends FlagSet.LongFlag {
	BaseLayer(Class enumType, Class valueType) {
		super(enumType, valueType);
	}
}
