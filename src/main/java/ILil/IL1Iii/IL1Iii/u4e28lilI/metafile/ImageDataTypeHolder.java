package ILil.IL1Iii.IL1Iii.u4e28lilI.metafile;

import flags.FlagSet;

public final class ImageDataTypeHolder extends FlagSet {

  private ImageDataTypeHolder() {
  }

  static {
    // Exposes the image data type codes 0 to 2 as Integer values.
    register(new ImageDataTypeValues(ImageDataTypeHolder.class, Integer.class));
  }

}
