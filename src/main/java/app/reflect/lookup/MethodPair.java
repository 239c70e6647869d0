/*
 * Joins two reflected methods into one field-like member: the first is returned as the getter and
 * the second as the setter. Either may be null, but the constructor reads the second one's name
 * when the first is null, so at least one must be set. Name, declaring type and parameter infos
 * come from the first method when it is present, otherwise from the second.
 */
package app.reflect.lookup;

import app.array.StringUtil;
import app.array.SystemType;

final class MethodPair extends FieldMember {
  private ReflectedMethod firstMethod;
  private ReflectedMethod secondMethod;
  private final int modifiers;
  private String memberName;

  public MethodPair(ReflectedMethod firstMethod, ReflectedMethod secondMethod, final int modifiers) {
    this.firstMethod = firstMethod;
    this.secondMethod = secondMethod;
    this.modifiers = modifiers;
    // The name is normalized once here and cached, so getName4 and getMemberName return the same
    // string.
    this.memberName = StringUtil.normalizeName(firstMethod != null ? firstMethod.getName4() : secondMethod.getName4(), 4);
  }
  
  @Override
  public final String getName4() {
    return this.memberName;
  }
  
  @Override
  public final SystemType getDeclaringType() {
    return (this.firstMethod != null) ? this.firstMethod.getDeclaringType(): this.secondMethod.getDeclaringType();
  }
  
  @Override
  public final ParameterInfo[] loadParameterInfos() {
    return (this.firstMethod != null) ? this.firstMethod.loadParameterInfos(): this.secondMethod.loadParameterInfos();
  }
  
  @Override
  public final SystemType getFieldType() {
    if (this.firstMethod != null) {
      return this.firstMethod.getDeclaringType4();
    }
    // Without a first method, the type comes from the last parameter of the second; a second
    // method with one String parameter yields that parameter's owner, and a parameterless one
    // falls back to its getDeclaringType4.
    final ParameterInfo[] parameters = this.secondMethod.loadParameterInfos();
    if (parameters.length > 0) {
      return parameters[parameters.length - 1].getOwner();
    }
    return this.secondMethod.getDeclaringType4();
  }
  
  public final ReflectedMethod getFirstMethod() {
    return this.firstMethod;
  }

  public final ReflectedMethod getSecondMethod() {
    return this.secondMethod;
  }

  public final String getMemberName() {
    return this.memberName;
  }

  /**
   * These are the bits fixed at construction; ReflectClass.findMethods keeps a pair only when they
   * are a subset of its adjusted binding flags.
   */
  public final int getFlags() {
    return this.modifiers;
  }
  
  @Override
  public final MethodMember getGetter(boolean checkAccess) {
    return this.firstMethod;
  }
  
  @Override
  public final MethodMember getSetter(boolean checkAccess) {
    return this.secondMethod;
  }
  
  @Override
  public final SystemType getReturnType() {
    // A pair reports no return type; its value type comes from getFieldType.
    return null;
  }
}
