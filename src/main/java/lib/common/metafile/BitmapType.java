/*
 * Non-instantiable FlagSet that registers BrushType flags with Integer values at class load.
 */
package lib.common.metafile;

import flags.FlagSet;

public final class BitmapType extends FlagSet {

  private BitmapType() {
  }


  static {
    register(new BrushType(BitmapType.class, Integer.class));
  }

}
