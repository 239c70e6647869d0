/*
 * Matches a value only when, cast to MethodInfo, it is deprecated and has isSetter set; a value of
 * another type fails with ClassCastException.
 */
package app.reflect.meta;

import app.arrays.dynamic.ValueMatcher;

final class PropertyFilter extends ValueMatcher<MethodInfo> {

    PropertyFilter(MemberLookup lookup) {}

    @Override public final boolean  matches(Object value) {
    	final MethodInfo method = (MethodInfo)value;
        return method.isDeprecated() && method.isSetter;
    }
    
 }
