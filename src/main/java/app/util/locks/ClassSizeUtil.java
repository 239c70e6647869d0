package app.util.locks;

import app.dex.util.access.TypeUtil;
import lib.common.internal.memory.ObjectSizes;

/**
 * Size lookup for <code>Class</code> references.
 *
 */
public final class ClassSizeUtil {


  /**
   * What is the size of this particular <code>Class</code>.
   *
   */
  public static int sizeOf( Class from ) {
    // The size is looked up for the mapped runtime type, not for the class itself.
    return ObjectSizes.sizeOf(TypeUtil.getRuntimeType(from));
  }


}
