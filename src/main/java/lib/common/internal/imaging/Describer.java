/*
 * Builds a bracketed, comma-separated list of "name: value" pairs for an object, reading each
 * member of its runtime class through TypeUtil and invoking it with no arguments.
 */
package lib.common.internal.imaging;

import app.collections2.TypedIterable;
import lib.core.internal.engine.common.util.members.ChecksumException;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.SystemStrings;
import app.mapping.GenericList;

public final class Describer
{
	
	/**
	* Describes a metadata object as a string in the
	* form [Key1: Value1, Key2: Value2]
	*/
	public static String describe(Object value) {
		GenericList<String> values = new GenericList<String>();
		for (ChecksumException prop : TypeUtil.inspect(value.getClass()).getMembers()) {
			// Because && binds tighter than ||, visible String members always pass, while other
			// visible members pass only if non-primitive and not assignable to TypedIterable.
			if (prop.isVisible() && (prop.getType() == TypeUtil.inspect(String.class)
					|| !prop.getType().isPrimitive()
					&& !TypeUtil.inspect(TypedIterable.class).isAssignableFrom(prop.getType()))) {
				String s = SystemStrings.formatString("{0}: {1}", prop.getName(), prop.invoke(value, new Object[0]));
				values.addItem(s);
			}
		}
		return SystemStrings.formatString("[{0}]", SystemStrings.joinStrings(", ", values.toArray(new String[0])));
	}
	
}
