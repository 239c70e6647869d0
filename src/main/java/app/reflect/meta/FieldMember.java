/*
 * Wraps a java.lang.reflect.Field for the reflection-metadata API. It computes flag bits from the
 * Java modifiers once and maps reflective read and write failures onto the application's exception
 * types. Reads check that a non-static field has a target before calling Field.get. Annotation
 * lookups validate the requested type and delegate to MemberLookup. No setAccessible call is made,
 * so Java's own access checks apply to each get and set.
 */
package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.FieldAccessException;
import core.reflect.errors.InvalidTargetException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldMember extends FieldInfo {
   private final Field field;
   private final  int  accessFlags;
   /**
    * Set only in the constructor.
    */
   private    int      modifiers;

   public FieldMember(Field field, int accessFlags) {
      this.field = field;
      this.accessFlags = accessFlags;
      int mod = field.getModifiers();
      int bits= 0;
      
      // For example, a public static field yields 6 | 16 = 22, and a private instance field yields
      // 1.
      if( Modifier.isPublic(mod)    ) bits |= 6;
      if( Modifier.isPrivate(mod)   ) bits |= 1;
      if( Modifier.isProtected(mod) ) bits |= 4;
      if( Modifier.isStatic(mod)   ) {
    	bits |= 16;  
      }
      this.modifiers = bits;
   }

/**
 * Reads the live Java modifiers rather than the cached bits in modifiers.
 */
final boolean isStatic() {
	return Modifier.isStatic(this.field.getModifiers());
}

	@Override
	public boolean isAnnotatedWith(final RuntimeType attributeType, boolean inherit) {
		return this.findAnnotations(attributeType, inherit).length > 0;
	}

@Override
public RuntimeType getOwnerType() {
	return null;
}

    @Override
	public String getName() {
		return field.getName();
	}

    @Override
	public Object[]  findAnnotations(final RuntimeType attributeType, boolean inherit) {
	      
		// A null attributeType is rejected before any lookup.
		if(attributeType == null) {
			throw new ArgumentNullException("attributeType");
		}

		// Resolve the runtime type behind the requested attribute type.
		JavaClassDescriptor type = TypeUtil.castTo(attributeType.getUnderlyingType(), JavaClassDescriptor.class);
	     // A null from castTo means the underlying type is not a JavaClassDescriptor, and that is
	     // reported as an argument range error.
	     if(  type == null) {
	    	 throw new ArgumentRangeException("Type must be a type provided by the runtime.", "attributeType");
	     }
		  return MemberLookup.getFieldAnnotations (this, type);
	}
    @Override
	public Field       getField() {
		return this.field;
	}
    @Override
	public Object getValue(
			Object obj
			) {
  	   
   	   // Static fields accept any obj, including null; instance fields require a target.
   	   if( !isStatic() ) {
             if( obj == null) {	
                throw new InvalidTargetException ("The field is non-static and obj is null");
             }
   	   }
          try {
        	return field.get (obj);
		} catch ( IllegalArgumentException e) {
			// An IllegalArgumentException from Field.get, such as one for a target of the wrong
			// class, becomes ArgumentRangeException.
			throw new ArgumentRangeException("The method is neither declared nor inherited by the class of obj");
		} catch ( IllegalAccessException e) {
			throw new FieldAccessException ("The caller does not have permission to access this field");
		     
		}   
	}
    @Override
	public RuntimeType getFieldType() {
		return TypeUtil.toRuntimeType( field.getType ());
	}
    @Override
	public RuntimeType getDeclaringType() {
		return TypeUtil.toRuntimeType( field.getDeclaringClass ());
	}

    @Override
	public int getModifiers() {
		return this.modifiers;
	}
    /**
     * Returns the accessFlags value given at construction, not the computed modifier bits.
     */
    public int getIndex() {
		return this.accessFlags;
	}
    @Override
	public Annotation[] getAnnotations(){
		return this.field.getAnnotations();
	}
	
    @Override
	public void setFieldValue(
			Object obj, 
			Object value,
			int flags,
			Cursor2 cursor,
			CultureInfo culture
			) {
   	     try { 
          // Unlike getValue, no target check is made before Field.set; the same two reflective
          // exceptions are translated.
          field.set(obj, value);
			  
		} catch ( IllegalArgumentException e) {
			throw new ArgumentRangeException("");
		} catch ( IllegalAccessException e) {
			throw new FieldAccessException ("The caller does not have permission to access this field");
		}   
		
	}
    
}
