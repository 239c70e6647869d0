/*
 * Accepts a method entry only when isDeprecated() returns true and its isGetter field is true.
 */
package app.reflect.meta;

import app.arrays.dynamic.ValueMatcher;

final class ExportableFilter extends ValueMatcher<MethodInfo> {
    ExportableFilter(MemberLookup lookup) {
    }

    @Override
    public final boolean matches(Object value) {
        MethodInfo entry = (MethodInfo) value;
        return entry.isDeprecated() && entry.isGetter;
    }
}
