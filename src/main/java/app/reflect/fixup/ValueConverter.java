/*
 * The default ObjectSurrogate, which converts values to a requested type through Converter and
 * renders non-null values as strings without a format provider.
 */
package app.reflect.fixup;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.RuntimeType;
import app.exceptions.ArgumentNullException;

public class ValueConverter
implements ObjectSurrogate {

	@Override
	public Object getObjectData(Object obj, RuntimeType type) {
		return Converter.convertTo(obj, type);
	}

	@Override
	public String getTypeName(Object elem) {
		if(elem == null) {
			throw new ArgumentNullException("value is null.");
		}
		return Converter.toStringNoProvider(elem);
	}
}
