/*
 * Represents a property as a getter and setter pair of MethodInfo objects. At least one of them
 * must be non-null, since the name and most queries fall back from the getter to the setter. Reads
 * and writes go through findGetter and findSetter, which return the stored methods, and are
 * forwarded to their invoke. The index values are the arguments, and writes append the new value
 * after them. The short invoke and setValue overloads use an invokeAttr of 60 and a null binder
 * and culture.
 */
package app.reflect.meta;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.RuntimeType;
import app.exceptions.ArgumentRangeException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

final class PropertyMember extends PropertyInfo {

  private       MethodInfo getter;
  private       MethodInfo setter;
  private       String     name;
  private final int        accessFlags;
  

    public PropertyMember(MethodInfo getMethod, MethodInfo setMethod, int accessFlags) {
         this.getter = getMethod;
         this.setter = setMethod;
         this.accessFlags = accessFlags;
         // The name comes from Blending.substringFrom on the getter's name and prefixLength, or on
         // the setter's when there is no getter. With both null, this line throws
         // NullPointerException.
         this.name  =  getMethod != null ?
        		Blending.substringFrom(getMethod.getName(), getMethod.prefixLength)
                : Blending.substringFrom(setMethod.getName(),setMethod.prefixLength);
	}

   public final MethodInfo getGetter() {
      return this.getter;
   }

   public final MethodInfo getSetter() {
      return this.setter;
   }

   /**
    * The index parameters: the getter's parameters, or the setter's without the trailing value.
    */
   public final ParameterInfo[] getIndexParameters() {
      if (getter != null)
         return getter.getParameters();
      ParameterInfo[] parameters = setter.getParameters();
      // Drops the setter's trailing value parameter: a setter taking (index, value) yields just
      // the index parameter, and a setter with no parameters yields an empty array.
      return java.util.Arrays.copyOf(parameters, Math.max(0, parameters.length - 1));
   }

   @Override
   public final String getName() {
	return this.name;
   }

   @Override
   public final ParameterInfo[] getParameters() {
      // Unlike getIndexParameters, this returns the setter's full parameter list, value included,
      // when there is no getter.
      if( getter != null )
         return( getter.getParameters());
   
      return( setter.getParameters());
   }

   @Override
   public final Object invoke(Object target, Object[] args)
      {
          return getValue(target, 60, null, args, null);
   }
	
   @Override
   public final boolean hasGetter(){
      return getter != null;
   }
   @Override
   public final RuntimeType getPropertyType() {
      if( getter != null )
         return getter.getReturnType();
      // Without a getter, the last setter parameter carries the value.
      ParameterInfo[] valueMethodParams = setter.getParameters();
      // A setter without parameters falls back to its own return type.
      if(valueMethodParams.length > 0) {
         return valueMethodParams[valueMethodParams.length - 1].getOwner();
      }
      return setter.getReturnType();
	}
   
   @Override
   public final void setValue(Object target, Object value, Object[] index)
   {
      setValue(target, value, 60, null, index, null);
   }

	@Override
	public final RuntimeType getOwnerType() {
		return null;
	}

	/**
	 * Returns the accessFlags value given at construction.
	 */
	public final int getModifiers() {
		return this.accessFlags ;
	}

	@Override
	public final RuntimeType getDeclaringType() {
		if( getter != null )
			return getter.getDeclaringType();
		return setter.getDeclaringType();
	}
	@Override
	public final ExecutableInfo findGetter(boolean nonPublic) {
		// The stored getter is returned whatever nonPublic says, so getValue fails only when no
		// getter was supplied.
		return getter;
	}
	@Override
	public final ExecutableInfo findSetter(boolean nonPublic) {
		return setter;
	}
	
	public final void setValue(
	                   Object target,
	                   Object value,
	                   int invokeAttr,
	                   Cursor2    binder,
	                   Object[] index,
	                   CultureInfo culture
	                   ){
		  ExecutableInfo m = findSetter(true);
           if ( m == null)
              throw new ArgumentRangeException("Property set method not found.");
           Object[] args;
           // For example, index [2] and value v give args [2, v], and a null index gives [v].
           if( index!=null) {
              args = new Object[index.length+1];
              for(int i=0;i < index.length;i++)
                 args[i]=index[i];
              args[index.length]=value;
           }else{
              args = new Object[]{ value };
           }
           // Any result of the setter call is discarded.
           m.invoke(target, invokeAttr, binder, args, culture);
	}
	public final Object getValue(
	                   Object target,
	                   int invokeAttr,
	                   Cursor2 binder,
	                   Object[] index,
	                   CultureInfo culture
	                   ){
		 
      ExecutableInfo m = findGetter(true);
      if(m==null)
         throw new ArgumentRangeException("Property Get method was not found.");

      // The index array is passed unchanged as the getter's arguments, and null is passed for the
      // culture.
      return m.invoke(target, invokeAttr, binder, index, null);
	}
}
