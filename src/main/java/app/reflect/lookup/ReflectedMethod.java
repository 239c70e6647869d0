/*
 * Wraps a java.lang.reflect.Method as a MethodMember, fixing a display name and a set of modifier
 * flags at construction and building parameter and return descriptors lazily on first request. The
 * name starts from the Java method name, may be rewritten through the Alias and Label annotations,
 * and its final prefix decides the accessor flags. loadParameterInfos hands out a copy of the
 * cached parameter array, while getParameterInfos returns the cached array itself.
 */
package app.reflect.lookup;

import app.array.HeaderInfo;
import app.array.ListControl;
import app.array.SystemType;
import app.collect.Alias;
import app.collect.Label;
import app.collect.ObjectUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class ReflectedMethod extends MethodMember {
   final Method method;
   final int index;
   private String name;
   private ParameterInfo[] parameterInfos;
   private ParameterInfo returnSlot;
   private int modifiers;
   private MethodMember owner;
   boolean isGetter;
   boolean isSetter;
   private boolean isAdder;
   private boolean isRemover;

   ReflectedMethod(Method method, int index) {
      super();
      this.owner = null;
      this.isRemover = false;
      this.method = method;
      String methodName = this.method.getName();
      Alias alias = this.method.getAnnotation(Alias.class);
      String suffix;
      if (alias != null) {
         suffix = alias.value();
         // applyAlias receives both the bare alias value and the same value prefixed with an
         // underscore.
         methodName = ListControl.applyAlias(methodName, suffix, "_" + suffix);
      }

      Label label = this.method.getAnnotation(Label.class);
      if (label != null) {
         suffix = label.value();
         // A Label is applied after any Alias rewrite, appending its value to the part leftPart
         // returns for positions 0 to 4.
         methodName = ListControl.leftPart(methodName, 0, 4) + suffix;
      }

      this.name = methodName;
      this.index = index;
      int javaModifiers = method.getModifiers();
      // Public gives 6; private adds 1, protected 4, static 16, final 32, abstract 1024 and an
      // accessor name 2048.
      int flags = Modifier.isPublic(javaModifiers) ? 6 : 0;
      if (Modifier.isPrivate(javaModifiers)) {
         flags = flags | 1;
      }

      if (Modifier.isProtected(javaModifiers)) {
         flags = flags | 4;
      }

      if (Modifier.isStatic(javaModifiers)) {
         flags = flags | 16;
      }

      // Prefix checks run on the final name, so an Alias or Label decides whether the method
      // counts as an accessor.
      methodName = this.getName4();
      boolean isAccessor = false;
      // Names shorter than five characters leave all four accessor flags false, so a bare get_ is
      // not an accessor.
      if (methodName.length() >= 5) {
         this.isGetter = ListControl.startsWithPrefix(methodName, "get_");
         this.isSetter = ListControl.startsWithPrefix(methodName, "set_");
         this.isAdder = ListControl.startsWithPrefix(methodName, "add_");
         this.isRemover = ListControl.startsWithPrefix(methodName, "remove_");
         if (this.isGetter || this.isSetter || this.isAdder || this.isRemover) {
            isAccessor = true;
         }
      }

      // Accessor-style names are marked with a special-name flag.
      if (isAccessor) {
         flags = flags | 2048;
      }

      if (Modifier.isFinal(javaModifiers)) {
         flags = flags | 32;
      }

      if (Modifier.isAbstract(javaModifiers)) {
         flags = flags | 1024;
      }

      this.modifiers = flags;
   }

   private ParameterInfo[] ensureParameters() {
      if (this.parameterInfos == null) {
            this.parameterInfos = ParameterInfo.forParameters(this);
      }

      return this.parameterInfos;
   }

   @Override
   public final String getName4() {
      return this.name;
   }

   @Override
   public final SystemType getDeclaringType() {
      return ObjectUtil.typeOf(this.method.getDeclaringClass());
   }

   @Override
   final Type getGenericReturnType() {
      return this.method.getGenericReturnType();
   }

   @Override
   public final int getModifierBits() {
      return this.modifiers;
   }

   public final ParameterInfo getReturnParameter() {
      if (this.returnSlot == null) {
         this.returnSlot = ParameterInfo.forReturn(this);
      }

      return this.returnSlot;
   }

   @Override
   public final SystemType getReturnType() {
      return null;
   }

   @Override
   public final Method getMethod() {
      return this.method;
   }

   @Override
   public final SystemType getDeclaringType4() {
      // Yields getOwner of the return descriptor, which getReturnParameter builds on its first
      // call and caches.
      return this.getReturnParameter().getOwner();
   }

   @Override
   final ParameterInfo[] getParameterInfos() {
      // Returns the cached array itself, which resolve and haveSameParameterTypes read directly.
      this.ensureParameters();
      return this.parameterInfos;
   }

   @Override
   public final ParameterInfo[] loadParameterInfos() {
      this.ensureParameters();
      ParameterInfo[] source = this.parameterInfos;
      // An empty array is returned as is; a non-empty one is copied, so changes a caller makes
      // never reach the cache.
      if (source.length == 0) {
         return source;
      }

      ParameterInfo[] copy = new ParameterInfo[source.length];
      HeaderInfo.copyRange(HeaderInfo.asVector(source), 0, HeaderInfo.asVector(copy), 0, this.parameterInfos.length);
      return copy;
   }

   @Override
   final Type[] getGenericParameterTypes() {
      return this.method.getGenericParameterTypes();
   }

  @Override
  public final int getSlotCount() {
	   return super.getSlotCount();
}
}
