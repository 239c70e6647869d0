package app.reflect.lookup;

import app.array.ItemFilter;

final class MemberFilter extends ItemFilter<ReflectedMethod> {

  /**
   * The cache argument is ignored.
   */
  MemberFilter(MemberLookup cache) { }

  @Override
  public final boolean accept(Object o) {
    ReflectedMethod method = (ReflectedMethod) o;
    // Only property getters pass.
    return method.isVarArgs() && method.isGetter;
  }
}
