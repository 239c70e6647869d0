/*
 * Wraps a java.lang.reflect.Constructor as an ExecutableMember. It turns the Java modifiers into
 * the member's own flag bits once, at construction, and exposes parameters, annotations and the
 * declaring type through the reflection-metadata API. Both invoke overloads check the argument
 * count against the constructor's declared parameters. They then run non-empty arguments through
 * validateArgs and create the instance through construct, which lifts access checks and wraps any
 * failure. Parameter metadata is built lazily and cached in parameterInfos, and getParameters
 * hands out copies of that cache.
 */
package app.reflect.meta;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.RuntimeType;
import app.binding.ChunkBase;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import core.reflect.errors.InvalidTargetException;
import core.reflect.errors.ParameterCountException;
import core.reflect.errors.TargetInvocationException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class ConstructorMember extends ExecutableMember {

	private final Constructor constructor;
	private final  int        accessFlags;
   /**
    * Set only in the constructor, from the Java access modifiers.
    */
   private int        modifiers;
	/**
	 * Stays null until getParameterInfos first fills it.
	 */
	private ParameterInfo[] parameterInfos;

	ConstructorMember(Constructor ctor, int accessFlags) {
	    this.constructor = ctor;
		this.accessFlags = accessFlags;
		
	    int mod  = ctor.getModifiers();
	    
	    int bits= 0;	     
	    // Access bits are ORed together: a public constructor gives 6, then 0x1000 is added, for
	    // 0x1006. A package-private one ends with just 0x1000.
	    if( Modifier.isPublic(mod)    ) bits |= 6;
	    if( Modifier.isPrivate(mod)   ) bits |= 1;
	    if( Modifier.isProtected(mod) ) bits |= 4;
	    // Constructors always carry the 0x1000 flag.
	    bits |= 0x1000;
	    this.modifiers = bits;
	}
	 /**
	  * Throws ArgumentRangeException when ChunkBase.argsMatch rejects the arguments for this
	  * constructor; otherwise it hands back the same array.
	  */
	 private static Object[] validateArgs(Object[] args, Constructor ctor) {
	      if(!ChunkBase.argsMatch (ctor,args))
	            throw new ArgumentRangeException();
	         return args;
	  }

	private Object construct(Object[] args) {
	      try {
	    	  // Access checks are lifted before each call, so private and protected constructors
	    	  // can be invoked too.
	    	  constructor.setAccessible(true);
				return constructor.newInstance(args);
			} catch (Exception e) {
				// Every failure, whether from lifting access or thrown by the constructor body, is
				// wrapped in TargetInvocationException.
				throw new TargetInvocationException(e);
			}
	}
	
	
	@Override
	public final String getName() {
		// Chooses the name by isFinal(): staticConstructorName (".cctor") when true, otherwise
		// constructorName (".ctor").
		return isFinal() ? 
				    staticConstructorName 
				: constructorName;
	}

	@Override
	public final ParameterInfo[] getParameters() {
		ParameterInfo[] params = getParameterInfos();
	      // An empty array is returned as is; a non-empty one is copied so callers cannot alter
	      // the cached parameterInfos.
	      if(params.length == 0) return params;
		
		ParameterInfo[] p = new ParameterInfo[params.length];
      DynamicArray.copyRange(params, 0, p, 0, params.length);
		return p;
	}
	@Override
	final ParameterInfo[] getParameterInfos() {
      // Built on the first call by ParameterInfo.createParameters and reused on every later call.
      if(this.parameterInfos == null) {
             this.parameterInfos = ParameterInfo.createParameters(this);
	  }
      return this.parameterInfos;
		
	}

	@Override
	final Type[] getGenericParameterTypes() {
		return this.constructor.getGenericParameterTypes();
	}

	@Override
	public final RuntimeType getDeclaringType() {
		 return TypeUtil.toRuntimeType(constructor.getDeclaringClass());
	}

	@Override
	public final int getModifierFlags() {
		return modifiers;
	}

	/**
	 * Returns the accessFlags value given at construction, not the computed modifier bits.
	 */
	public final int getIndex() {
		return accessFlags;
	}

	@Override
	public final  Object invoke(Object obj, int invokeAttr, Cursor2 cursor, Object[] parameters,
			CultureInfo culture) {
		 // A constructor takes no target instance, so any non-null obj is rejected.
		 if(obj != null) {
	         throw new InvalidTargetException();
		 }
	        // A null parameters array counts as zero arguments, and the count must match exactly.
	        // For example, a two-parameter constructor given one argument fails here.
	        int pcount = constructor.getParameterTypes().length;
      int params = (parameters != null ? parameters.length : 0);
	        if(pcount != params ) {
	           throw new ParameterCountException ("parameters do not match signature");
		}
	        Object[] validatedParams;
      // With no arguments, validation is skipped and null is passed to construct;
      // Constructor.newInstance accepts null for a zero-parameter constructor.
      if( params <= 0 ) {
	           return construct(null);
		}
	        validatedParams = validateArgs(parameters, constructor);
      Object tmp = construct(validatedParams);
      // Write the validated arguments back into the caller's array.
      System.arraycopy(validatedParams, 0, parameters, 0, params);
      return tmp;
	}

	@Override
	public final Object invoke(int invokeAttr, Cursor2 cursor, Object[] parameters,
			CultureInfo culture) {
		 // Applies the same count rule as the target-taking overload, without a target check.
		 // ExecutableMember.newInstance reaches this overload.
		 if(constructor.getParameterTypes().length
		                  != (parameters != null ? parameters.length : 0) ) {
	            throw new ParameterCountException ("parameters do not match signature");
		 }
	     // Zero arguments go straight to construct, passing parameters itself, which may be null
	     // or empty.
	     if((parameters!=null?parameters.length:0)<=0) return
		                  		construct(parameters);
	     else{
	        Object[] validatedParams = validateArgs(parameters, constructor);
	        Object tmp = construct(validatedParams);
	        // Write the validated arguments back into the caller's array.
            System.arraycopy(validatedParams, 0, parameters, 0, parameters.length);
	        return tmp;
		 }
	}
	@Override
	final Type getGenericReturnType() {
		// Constructors have no return type, so none is reported.
		return null;
	}
	@Override
	public  Constructor        getConstructor() {
		return this.constructor;
	}

	@Override
	public final java.lang.annotation.Annotation[] getAnnotations() {
		return this.constructor.getAnnotations();
	}

	/**
	 * The constructor's annotations of the requested type, in an array of that type.
	 */
	@Override
	public final Object[] findAnnotations(RuntimeType attributeType, boolean inherit) {
		// Counts the matches first so the result can be sized exactly, then fills it in the same
		// order. For example, three annotations of which two match give a length-2 array.
		java.lang.annotation.Annotation[] annotations = this.constructor.getAnnotations();
		int count = 0;
		for (java.lang.annotation.Annotation annotation : annotations) {
			if (attributeType.getJavaClass().isInstance(annotation)) {
				count++;
			}
		}
		// The array's component type is the requested annotation class, so callers can cast the
		// result to an array of that type.
		Object[] result = (Object[]) java.lang.reflect.Array.newInstance(attributeType.getJavaClass(), count);
		count = 0;
		for (java.lang.annotation.Annotation annotation : annotations) {
			if (attributeType.getJavaClass().isInstance(annotation)) {
				result[count++] = annotation;
			}
		}
		return result;
	}

	@Override
	public final boolean isAnnotatedWith(RuntimeType attributeType, boolean inherit) {
		// Builds the full match array and tests only its length.
		return findAnnotations(attributeType, inherit).length > 0;
	}
}
