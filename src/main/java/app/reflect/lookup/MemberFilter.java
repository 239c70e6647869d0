package app.reflect.lookup;

import org.port.runtime.clr.lang.system.Predicate;

final class MemberFilter extends Predicate<ReflectedMethod> {

  /**
   * The cache argument is ignored.
   */
  MemberFilter(MemberLookup cache) { }

  @Override
  public final boolean test(Object o) {
    ReflectedMethod method = (ReflectedMethod) o;
    // Only property getters pass.
    return method.isPropertyMember() && method.isGetter;
  }
}
