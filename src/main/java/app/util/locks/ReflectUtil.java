package app.util.locks;

import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import lib.common.internal.memory.LockedMap;

/**
 * Helpers for type checks through cached default instances.
 *
 */
public final class ReflectUtil {


  /**
   * <code>Class ref</code> to <code>instance cache</code> mapping.
   *
   */
  private static LockedMap<Class, Object> instanceCache = new LockedMap<>();


  /**
   * Compares the object with the cached default instance of the class.
   *
   */
  public static boolean isInstanceOf( Object who, Class is ) {
    // This is equality with one cached default instance, not a subtype test.
    return ObjectChecks.isEqual(who, ReflectUtil.getInstance(is));
  }


  /**
   * Returns the cached default instance of the type, creating it on first use.
   *
   * <br><br>If no default instance of the covered type exists
   * then the <code>result</code> will be <i>null</i>.
   *
   */
  @SuppressWarnings( "unchecked" )
  public static <T> T getInstance( Class clazz ) {

    //Find existing instance
    return (T) (instanceCache.containsKey(clazz)
                      ?instanceCache.lookup(clazz)
                      :createInstance(clazz));
  }


  /**
   * Create the instance.
   *
   */
  private static Object createInstance( Class clazz ) {

    // Classes that are not system types keep null here.
    Object instance = null;

    //Get the runtime type
    final var rtType = TypeUtil.getRuntimeType(clazz);

    // Only system types get a default instance. For the others, null is cached, and containsKey
    // then stops them from being created again.
    if (rtType.isSystemType()) {
      instance = TypeUtil.createInstance(rtType.getJavaClass());
    }

    //Cache the empty / instance
    instanceCache.put(clazz, instance);

    //Result
    return instance;
  }


  /**
   * Checks whether one of the interfaces of <code>baseType</code>
   * has the same class as <code>lookupType</code>.
   *
   */
  public static boolean hasAncestor( final RuntimeType baseType, final RuntimeType lookupType ) {

    // Only the interfaces returned by baseType are compared. lookupType equal to baseType itself
    // gives false.
    for (RuntimeType interfaceN : baseType.getInterfaces()) {
      // Runtime types match by Java class identity, not by object identity.
      if ( interfaceN.getJavaClass() == lookupType.getJavaClass() ) {
        return true;
      }
    }

    //Default fallback
    return false;
  }






}
