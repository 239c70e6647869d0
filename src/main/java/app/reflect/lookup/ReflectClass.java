/*
 * Wraps a java.lang.Class as a SystemType. For a primitive it uses the wrapper class for modifier,
 * member and array queries, while getRuntimeClass, getName4 and getFullName still report the
 * original class. The constructor folds Java modifiers into a flag word. Member searches go
 * through a MemberLookup cache that is built on first use: each find method runs parsePattern on
 * the requested name and binding flags, fetches candidates from the cache, and then filters them
 * by flag subset, applicability and name prefix. resolveConstructor and resolveMethod narrow those
 * candidates to one member through MethodResolver or a binder.
 */
package app.reflect.lookup;

import app.array.ArgumentException;
import app.array.SystemArray;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.array.SystemType;
import app.collections.dictionary.ObjectList;
import app.i18n.dates.LocaleConfig;
import app.system.env.TypeMatcher;
import app.collect.ObjectUtil;

import java.lang.reflect.Modifier;

class ReflectClass extends SystemType {
  /**
   * Created on the first getCache call from the resolved class and reused for every later lookup.
   */
  private MemberLookup cache;
  private final Class javaClass;
  /**
   * For a primitive this is the class returned by TypeMatcher.toWrapper; otherwise it is the same
   * object as javaClass.
   */
  private final Class resolvedClass;
  /**
   * For a primitive this is the SystemType of the wrapper class, otherwise this instance;
   * getDeclaringType2 returns it.
   */
  private final SystemType boxedType;
  private final int flags;
  private final SystemType declaringType;

  public ReflectClass(Class type) {
    this.javaClass = type;
    final boolean primitive = type.isPrimitive();
    this.resolvedClass = primitive ? TypeMatcher.toWrapper(type) : type;
    this.boxedType = primitive ? ObjectUtil.typeOf(resolvedClass): this;
    int result = 0;
    final int modifiers = resolvedClass.getModifiers();
    if (resolvedClass.isInterface()) {
      // Interfaces start from 0x20 alone, and the following bits are or-ed onto it.
      result = 0x20;
    }
    // Modifier reports interfaces as abstract too, so bit 0x80 is recorded only for classes.
    if (Modifier.isAbstract(modifiers) && !resolvedClass.isInterface()) {
      result |= 0x80;
    }
    if (Modifier.isFinal(modifiers)) {
      result |= 0x100;
    }
    // nested types carry their own visibility code, top-level types only the public bit
    if (resolvedClass.getDeclaringClass() != null) {
      // For example, a public final top-level class gives 0x100 | 0x1 = 0x101, and a private
      // nested interface gives 0x20 | 0x3 = 0x23.
      if (Modifier.isPublic(modifiers)) {
        result |= 0x2;
      }
      else if (Modifier.isPrivate(modifiers)) {
        result |= 0x3;
      }
      else if (Modifier.isProtected(modifiers)) {
        result |= 0x4;
      }
      else {
        result |= 0x5;
      }
    }
    else if (Modifier.isPublic(modifiers)) {
      result |= 0x1;
    }
    this.flags = result;
    // This reads the original class, so a primitive has no declaring type here.
    this.declaringType = type.getDeclaringClass() != null ? ObjectUtil.typeOf(type.getDeclaringClass()): null;
  }

  // Normalizes the name for the lookup; a trailing "*" turns it into a prefix match when allowed.
  private static void parsePattern(final int i, final String[] array, final boolean b, final boolean[] array2, final boolean[] array3, final int[] array4) {
    // The outputs are: array2 is set when a trailing "*" was stripped, array3 tells nameMatches to
    // transform member names the same way, and array4 is the mode passed to the cache.
    array2[0] = false;
    array3[0] = false;
    if (array[0] != null) {
      // Bit 0x1 of the flags runs the name through prependPrefix under the invariant culture and
      // selects mode 2 instead of 1.
      if ((i & 0x1) != 0x0) {
        array[0] = StringUtil.prependPrefix(array[0], LocaleConfig.getInvariantCulture());
        array3[0] = true;
        array4[0] = 2;
      }
      else {
        array4[0] = 1;
      }
      // Without wildcard permission or a trailing "*", the mode set above stands and the name is
      // used whole.
      if (!b || !StringUtil.endsWith(array[0], "*", (short)4)) {
        return;
      }
      array[0] = StringUtil.substring(array[0], 0, array[0].length() - 1);
      array2[0] = true;
    }
    // This is reached for a null name or a stripped wildcard, so the cache gets mode 0 and the
    // caller filters by prefix; with wildcards allowed, "get*" becomes "get" with mode 0.
    array4[0] = 0;
  }
  
  private MemberLookup getCache() {
    if (this.cache == null) {
      this.cache = new MemberLookup(this.resolvedClass);
    }
    return this.cache;
  }
  
  private static boolean matchesMember(SystemType reflectedType, int bindingFlags, String memberName, boolean nameSpecified, String namespace) {
    // Public or family types need bit 0x10 in the flags and all others need bit 0x20; apart from
    // that, the two branches below apply the same checks.
    boolean visible = (!reflectedType.isFamily()) && !reflectedType.isPublic() ? false : true;
    boolean internal = reflectedType.isNestedProtected();
    boolean match;
    if (visible) {
      if ((bindingFlags & 0x10) == 0x0) {
        match = false;
      }
      else {
        // For a ReflectClass, getReturnType returns the declaring type itself, so this comparison
        // is false for such candidates.
        boolean inherited = reflectedType.getDeclaringType() != reflectedType.getReturnType();
        // Bit 0x2 rejects inherited members.
        if ((bindingFlags & 0x2) != 0x0 && inherited) {
          match = false;
        }
        else if ((reflectedType.getModifiers() != 0x20) && (reflectedType.getModifiers() != 0x80) && ((bindingFlags & 0x4) == 0x0)) {
          match = false;
        }
        else if (!nameSpecified || nameMatches(reflectedType, memberName, (bindingFlags & 0x1) != 0x0)) {
          // An inherited nested-protected member is accepted under flags 0x20 and 0x4 without 0x2
          // only if it is a MethodMember that is a bridge or abstract.
          if ((bindingFlags & 0x2) == 0x0 && inherited && internal && (bindingFlags & 0x20) != 0x0 && (bindingFlags & 0x4) != 0x0) {
            Member methodBase = ObjectUtil.cast(reflectedType, MethodMember.class);
            match = (methodBase != null) && (methodBase.isBridge() || methodBase.isAbstract());
          }
          else {
            match = true;
          }
        }
        else {
          match = false;
        }
      }
    }
    else {
      if ((bindingFlags & 0x20) == 0x0) {
        match = false;
      }
      else {
        boolean inherited = reflectedType.getDeclaringType() != reflectedType.getReturnType();
        if ((bindingFlags & 0x2) != 0x0 && inherited) {
          match = false;
        }
        else if ((reflectedType.getModifiers() != 0x20) && (reflectedType.getModifiers() != 0x80) && ((bindingFlags & 0x4) == 0x0)) {
          match = false;
        }
        else if (!nameSpecified || nameMatches(reflectedType, memberName, (bindingFlags & 0x1) != 0x0)) {
          if ((bindingFlags & 0x2) == 0x0 && inherited && internal && (bindingFlags & 0x20) != 0x0 && (bindingFlags & 0x4) != 0x0) {
            Member methodBase = ObjectUtil.cast(reflectedType, MethodMember.class);
            match = (methodBase != null) && (methodBase.isBridge() || methodBase.isAbstract());
          }
          else {
            match = true;
          }
        }
        else {
          match = false;
        }
      }
    }
    if (!match) {
      return false;
    }
    // A null namespace accepts any package; otherwise the candidate's package name must be equal
    // to it.
    return namespace == null || reflectedType.getNamespaceName().equals(namespace);
  }

  static int computeModifiers(boolean staticFlag, boolean readOnly, boolean checkFlag) {
    // For example, static, read-only and checked gives 0x10 | 74 = 90, while non-static, writable
    // and unchecked gives 0x20 | 4 = 36.
    return (staticFlag ? 0x10: 0x20) | (readOnly ? (checkFlag ? 74: 6): (checkFlag ? 8: 4));
  }
  
  /**
   * This splits at the last dot, so "a.b.C" gives namespace "a.b" with the rest as the name. A name
   * without a dot has a null namespace, a null input leaves both null, and "ns." yields an empty
   * name.
   */
  private static void splitQualifiedName(final String s, final String[] array, final String[] array2) {
    array[0] = null;
    array2[0] = null;
    if (s != null) {
      int index = s.lastIndexOf(".");
      if (index != -1) {
        array2[0] = StringUtil.substring(s, 0, index);
        // This is the number of characters after the dot. For "a.b.C" it is 5 - 3 - 1 = 1.
        int value = s.length() - array2[0].length() - 1;
        if (value == 0) {
          array[0] = "";
          return;
        }
        // Skips the dot; StringUtil.substring takes a start and a count here, matching the call
        // above that takes index characters from 0.
        index++;
        array[0] = StringUtil.substring(s, index, value);
      }
      else {
        array[0] = s;
      }
    }
  }
  
  private static boolean isApplicable(Member member, int bindingFlags, int numDimensions, SystemType[] paramTypes) {
    if ((numDimensions & 0x3) == 0x0) {
      if ((numDimensions & 0x2) != 0x0) {
        if ((member.getSlotCount() & 0x2) == 0x0) {
          return false;
        }
      }
      if ((numDimensions & 0x1) != 0x0) {
        if ((member.getSlotCount() & 0x1) == 0x0) {
          return false;
        }
      }
    }
    // A null paramTypes skips all parameter checks, so the member is accepted.
    if (paramTypes != null) {
      ParameterInfo[] parameters = member.getParameterInfos();
      if (paramTypes.length == parameters.length) {
        // With bit 0x10000 set and bit 0x100 clear, each non-null requested type must be the exact
        // parameter owner; null entries match any parameter.
        if ((bindingFlags & 0x10000) != 0x0 && (bindingFlags & 0x100) == 0x0) {
          for (int i = 0; i < parameters.length; i++) {
            if (paramTypes[i] != null && parameters[i].getOwner() != paramTypes[i]) {
              return false;
            }
          }
        }
      }
      else {
        // A different count is considered only when one of the bits in 0x3300 is set.
        if ((bindingFlags & 0x3300) == 0x0) {
          return false;
        }
        boolean ret;
        if (paramTypes.length > parameters.length) {
          ret = (member.getSlotCount() & 0x2) == 0x0;
        }
        else {
          ret = ((0x40000 & bindingFlags) == 0x0) || !parameters[paramTypes.length].isFinal();
        }
        // This rejects the member when the parameter list is empty, more than one argument short,
        // or does not end in an array; for example, (String, Object[]) with 3 requested types and
        // slot bit 0x2 clear reaches here, passes because the last parameter is an array, and is
        // kept, while 0 requested types are rejected as too short.
        if (ret) {
          if (parameters.length != 0) {
            if (paramTypes.length < parameters.length - 1) {
              return false;
            }
            ret = !parameters[parameters.length - 1].getOwner().isArray();
          }
          if (ret) {
            return false;
          }
        }
      }
    }
    return true;
  }

  private static boolean nameMatches(final MemberSignature memberSignature, final String s, final boolean b) {
    final String name4 = memberSignature.getName4();
    // This is a prefix test; when b is set, the member name gets the same prependPrefix transform
    // that parsePattern applied to the pattern.
    if (b) {
      if (!StringUtil.startsWith(StringUtil.prependPrefix(name4, LocaleConfig.getInvariantCulture()), s, (short)4)) {
        return false;
      }
    }
    else if (!StringUtil.startsWith(name4, s, (short)4)) {
      return false;
    }
    return true;
  }
  
  @Override
  public SystemType getDeclaringType() {
    return this.declaringType;
  }

  @Override
  public SystemType getDeclaringType2() {
    return this.boxedType;
  }

  @Override
  public FieldMember[] getParameters(final int n) {
    // With a null name and no types, this returns every cached pair whose bits the flags admit.
    return this.findMethods(null, n, null, false);
  }

  @Override
  public MethodMember[] getConstructors(final int n) {
    // With no name and null types, isApplicable accepts every candidate, so only the flag-subset
    // test filters.
    return this.findFields(null, n, 3, null, false);
  }
  
  private FieldMember[] findMethods(final String s, final int bindingFlags, final SystemType[] array, final boolean b) {
    final String[] array2 = { s };
    final boolean[] array3 = { false };
    final boolean[] array4 = { false };
    final int[] array5 = { 0 };
    parsePattern(bindingFlags, array2, b, array3, array4, array5);
    final String s2 = array2[0];
    final boolean b2 = array3[0];
    final boolean b3 = array4[0];
    final int n = array5[0];
    final ObjectList<MethodPair> list = new ObjectList<MethodPair>();
    final ObjectList<MethodPair> properties = this.getCache().getProperties(n, s2);
    // XOR flips bit 0x2, so passing 0x2 excludes members that carry it and omitting it admits
    // them; for example, a pair with flags 0x26 fails under 0x26 because 0x26 & 0x24 = 0x24, but
    // passes under 0x24.
    final int n2 = bindingFlags ^ 2;
    for (int i = 0; i < properties.size(); ++i) {
      final MethodPair methodPair = properties.getAt(i);
      // The types array is compared only by length against the pair's parameter count.
      if ((methodPair.getFlags() & n2) == methodPair.getFlags() && (!b2 || nameMatches(methodPair, s2, b3)) && (array == null || methodPair.loadParameterInfos().length == array.length)) {
        list.add3(methodPair);
      }
    }
    return list.toArray(new FieldMember[0]);
  }
  
  private ExecutableMember[] findConstructors(final String s, final int bindingFlags, final int n, final SystemType[] array, final boolean b) {
    final String[] array2 = { s };
    final boolean[] array3 = { false };
    final boolean[] array4 = { false };
    final int[] array5 = { 0 };
    parsePattern(bindingFlags, array2, b, array3, array4, array5);
    final String s2 = array2[0];
    final boolean b2 = array3[0];
    final boolean b3 = array4[0];
    final int n2 = array5[0];
    final ObjectList<ExecutableMember> list = new ObjectList<ExecutableMember>();
    final ObjectList<ConstructorMember> constructors = this.getCache().getConstructors(n2, s2);
    // The constructor's getIndex value serves as its flag bits, and isApplicable sees the same
    // flipped flags.
    final int n3 = bindingFlags ^ 2;
    for (int i = 0; i < constructors.size(); ++i) {
      final ConstructorMember constructorMember = constructors.getAt(i);
      if ((constructorMember.getIndex() & n3) == constructorMember.getIndex() && isApplicable(constructorMember, n3, 3, array) && (!b2 || nameMatches(constructorMember, s2, b3))) {
        list.add3(constructorMember);
      }
    }
    return list.toArray(new ExecutableMember[0]);
  }
  
  private MethodMember[] findFields(final String s, final int bindingFlags, final int n, final SystemType[] array, final boolean b) {
    final String[] array2 = { s };
    final boolean[] array3 = { false };
    final boolean[] array4 = { false };
    final int[] array5 = { 0 };
    parsePattern(bindingFlags, array2, b, array3, array4, array5);
    final String s2 = array2[0];
    final boolean b2 = array3[0];
    final boolean b3 = array4[0];
    final int n2 = array5[0];
    final ObjectList<MethodMember> list = new ObjectList<MethodMember>();
    final ObjectList<ReflectedMethod> methods = this.getCache().getMethods(n2, s2);
    final int n3 = bindingFlags ^ 2;
    for (int i = 0; i < methods.size(); ++i) {
      final ReflectedMethod reflectedMethod = methods.getAt(i);
      // The method's index field holds its flag bits for the subset test.
      final int index = reflectedMethod.index;
      if ((n3 & index) == index && isApplicable(reflectedMethod, n3, n, array) && (!b2 || nameMatches(reflectedMethod, s2, b3))) {
        list.add3(reflectedMethod);
      }
    }
    return list.toArray(new MethodMember[0]);
  }

  private static void parseSimpleName(final int i, final String[] array, final boolean[] array2, final int[] array3) {
    // Wildcards are off, so the prefix flag always ends false and is dropped; array2 is
    // overwritten with the transform flag.
    parsePattern(i, array, false, new boolean[] { false }, array2, array3);
  }

  @Override
  public String getName4() {
    // This uses the original class, so a primitive reports its own name rather than the wrapper's.
    return getRuntimeClass().getSimpleName();
  }

  @Override
  protected final ExecutableMember resolveConstructor(final int bindingFlags, final MemberInvoker memberInvoker, final SystemType[] array, final ArgumentSpec[] array2) {
    final ExecutableMember[] constructors = this.findConstructors(null, bindingFlags, 3, array, false);
    final MemberInvoker memberInvoker2 = (memberInvoker == null) ? SystemType.getBinder(): memberInvoker;
    if (constructors.length == 0) {
      return null;
    }
    // Fast path: with no argument types and exactly one candidate that has no parameters, that
    // candidate is returned without consulting a resolver.
    if (array.length == 0 && constructors.length == 1) {
      ParameterInfo[] parameters = constructors[0].getParameterInfos();
      if (parameters == null || parameters.length == 0) {
        return constructors[0];
      }
    }
    // Bit 0x10000 hands the choice to MethodResolver.resolve; otherwise the given binder is used,
    // or the default binder when none is given.
    return ObjectUtil.cast(((0x10000 & bindingFlags) != 0x0) ? MethodResolver.resolve(constructors, array, array2): memberInvoker2.selectMember(bindingFlags, constructors, array, array2), ExecutableMember.class);
  }
  
  @Override
  public String getFullName() {
    return getRuntimeClass().getName();
  }

  @Override
  public boolean isAssignableFrom(final SystemType so) {
    // For a basic type, a SystemType whose runtime class is the resolved class also matches; for
    // int, a type for the wrapper Integer is accepted.
    if (this.isBasicType()) {
      return this.resolvedClass.equals(so.getRuntimeClass()) || super.isAssignableFrom(so);
    }
    return super.isAssignableFrom(so);
  }

  @Override
  public boolean isGenericType() {
    return this.resolvedClass.getTypeParameters().length > 0;
  }
  
  @Override
  public SystemType getReturnType() {
    return this.getDeclaringType();
  }
  
  @Override
  public SystemType[] getGenericArguments() {
    return super.getGenericArguments();
  }

  @Override
  public SystemType getBaseType() {
    return (this.resolvedClass.getSuperclass() != null) ? ObjectUtil.typeOf(this.resolvedClass.getSuperclass()): null;
  }

  @Override
  protected final boolean checkArrayType() {
    // Java arrays and subclasses of SystemArray both count as arrays.
    return this.resolvedClass.isArray() || SystemArray.class.isAssignableFrom(this.resolvedClass);
  }

  @Override
  protected final int getFlags() {
    return this.flags;
  }

  @Override
  protected final boolean checkReferenceType() {
    return super.isArray() || super.isGenericParameter() || super.isNotReferenceType();
  }

  @Override
  public Class getRuntimeClass() {
    return this.javaClass;
  }

  @Override
  public TypeRegistry getAssembly() {
    return TypeRegistry.getInstance();
  }

  @Override
  protected final boolean checkNullableType() {
    // Because a primitive resolves to its wrapper, a primitive and its wrapper give the same
    // answer here.
    return TypeMatcher.toPrimitive(this.resolvedClass) != null;
  }

  @Override
  public SystemType getNullableBase() {
    // Arrays return their component type, and anything else returns null.
    return this.resolvedClass.isArray() ? ObjectUtil.typeOf(this.resolvedClass.getComponentType()): null;
  }

  @Override
  public SystemType getNestedType(final String s, final boolean caseSensitive) {
    if (s == null) {
      throw new NullArgumentException();
    }
    // 48 is 0x30, so both the 0x10 and 0x20 visibility branches in matchesMember admit candidates;
    // case sensitivity adds bit 0x1, which selects the prependPrefix transform in parsePattern.
    final int n = caseSensitive ? 49: 48;
    final String[] array = { "" };
    final String[] array2 = { "" };
    // For example, "pkg.Inner" gives the namespace "pkg" and the name "Inner", and "Inner" alone
    // leaves the namespace null.
    splitQualifiedName(s, array, array2);
    final String s2 = array2[0];
    final int[] array3 = { 0 };
    parseSimpleName(n, array, new boolean[] { caseSensitive }, array3);
    final String s3 = array[0];
    final int n2 = array3[0];
    final ObjectList<ReflectClass> interfaces = this.getCache().getInterfaces(n2, s3);
    SystemType so = null;
    for (int i = 0; i < interfaces.size(); ++i) {
      final SystemType reflectedType = interfaces.getAt(i);
      // Name filtering is left to the cache lookup, so only visibility, flags and namespace are
      // checked here.
      if (matchesMember(reflectedType, n, s3, false, s2)) {
        // A second match throws instead of returning the first one found.
        if (so != null) {
          throw new AmbiguousMatchException("Ambiguous match found.");
        }
        so = reflectedType;
      }
    }
    return so;
  }

  @Override
  public int getArrayRank() {
    if (!this.resolvedClass.isArray()) {
      throw new ArgumentException();
    }
    int n = 0;
    // Counts the nesting levels; for int[][] the loop runs twice and returns 2.
    for (Class runtimeClass = this.resolvedClass; runtimeClass.isArray(); runtimeClass = runtimeClass.getComponentType()) {
      ++n;
    }
    return n;
  }

  @Override
  protected final MethodMember resolveMethod(final String s, final int n, final MemberInvoker memberInvoker, final int n2, final SystemType[] array, final ArgumentSpec[] array2) {
    final MethodMember[] fields = this.findFields(s, n, n2, array, false);
    if (fields.length == 0) {
      return null;
    }
    Member member;
    // With no argument types, a single candidate is returned directly.
    if (array == null || array.length == 0) {
      if (fields.length == 1) {
        return fields[0];
      }
      if (array == null) {
        // With null types, every candidate must share the first one's parameter types, otherwise
        // the match is ambiguous; mostSpecific then chooses among the identical signatures.
        for (int i = 1; i < fields.length; ++i) {
          if (!MethodResolver.haveSameParameterTypes(fields[i], fields[0])) {
            throw new AmbiguousMatchException("Ambiguous match found.");
          }
        }
        member = MethodResolver.mostSpecific(fields, fields.length);
      }
      else {
        member = ((memberInvoker == null) ? SystemType.getBinder(): memberInvoker).selectMember(n, fields, array, array2);
      }
    }
    else {
      // Any non-empty type list always goes to the binder, or to the default binder when none is
      // given.
      member = ((memberInvoker == null) ? SystemType.getBinder(): memberInvoker).selectMember(n, fields, array, array2);
    }
    return ObjectUtil.cast(member, MethodMember.class);
  }

  @Override
  public SystemType[] getInterfaces() {
    // Mode 0 with a null name asks the cache for every entry.
    ObjectList<ReflectClass> interfaces = getCache().getInterfaces(0, null);
    SystemType[] arr = new SystemType[interfaces.size()];
    for (int i = 0; i < interfaces.size(); i++) {
      arr[i] = interfaces.getAt(i);
    }
    return arr;
  }

  @Override
  public String getNamespaceName() {
    // Uses the original class's package; matchesMember compares it with the namespace split from a
    // qualified name.
    return getRuntimeClass().getPackage().getName();
  }
}
