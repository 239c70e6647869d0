/*
 * Non-instantiable FlagSet, annotated with Marker, that registers EnumFlags with Short values at
 * class load.
 */
package lib.common.metafile;

import app.arrays.dynamic.Marker;
import flags.FlagSet;

@Marker
public final class ShortEnumHolder extends FlagSet {

  private ShortEnumHolder() {
  }

  static {
    register(new EnumFlags(ShortEnumHolder.class, Short.class));
  }

}
