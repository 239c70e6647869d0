/*
 * Abstract base that lookup code uses to read a member's name, declaring type, modifier bits and
 * return type.
 */
package app.reflect.lookup;

import app.array.SystemType;

public abstract class MemberSignature {

  protected MemberSignature() { }
    
  public abstract String getName4();

  public abstract SystemType getDeclaringType();

  public abstract int getModifiers();

  public abstract SystemType getReturnType();
}
