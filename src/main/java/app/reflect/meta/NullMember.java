/*
 * Placeholder constructor member that answers its queries with empty results. Owner type and name
 * are null, flags are zero, annotation arrays are empty and annotation checks return false, while
 * getDeclaringType throws.
 */
package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;

public class NullMember extends ConstructorInfo {

	@Override
	public RuntimeType getOwnerType() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	public int getFlags() {
		return 0;
	}

	@Override
	public RuntimeType getDeclaringType() {
		// throw null raises a NullPointerException.
		throw null;
	}

	@Override
	public Object[] findAnnotations(RuntimeType descriptor, boolean inherit) {
		return new Object[0];
	}

	@Override
	public java.lang.annotation.Annotation[] getAnnotations() {
		return new java.lang.annotation.Annotation[0];
	}

	@Override
	public boolean isAnnotatedWith(RuntimeType attributeType, boolean inherit) {
		return false;
	}
}
