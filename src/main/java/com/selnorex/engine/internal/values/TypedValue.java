/*
 * Base for values that report an integer type code and produce a copy of themselves.
 */
package com.selnorex.engine.internal.values;

import app.arrays.dynamic.Copyable;

public abstract class TypedValue implements Copyable
{
	public abstract int getTypeCode();
	
	@Override
	public abstract Object copy();
}
