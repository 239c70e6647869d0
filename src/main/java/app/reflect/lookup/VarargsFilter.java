/*
 * Accepts only ReflectedMethod items that are varargs and have isSetter set; the MemberLookup
 * argument is not stored.
 */
package app.reflect.lookup;

import app.array.ItemFilter;

final class VarargsFilter extends ItemFilter<ReflectedMethod> {

    VarargsFilter(MemberLookup memberLookup) {
    }

    @Override
    public final boolean accept(Object obj) {
        // Items of any other type fail this cast with ClassCastException.
        ReflectedMethod reflectedMethod = (ReflectedMethod) obj;
        return reflectedMethod.isVarArgs() && reflectedMethod.isSetter;
    }
}
