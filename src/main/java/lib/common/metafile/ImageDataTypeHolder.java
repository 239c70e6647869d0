/*
 * Non-instantiable FlagSet that registers ImageDataTypeValues flags with Integer values at class
 * load.
 */
package lib.common.metafile;

import flags.FlagSet;

public final class ImageDataTypeHolder extends FlagSet {

  private ImageDataTypeHolder() {
  }

  static {
    register(new ImageDataTypeValues(ImageDataTypeHolder.class, Integer.class));
  }

}
