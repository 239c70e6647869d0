package app.sheet.iterators;

import flags.FlagSet;

public final class ShortCodec extends FlagSet {
  /**
   * Registers this class for {@link Short} values.
   */
  static {
    FlagSet.register(new StoreNameMap(ShortCodec.class, Short.class));
  }

  /**
   * Not instantiable; loading the class runs the registration in the static block.
   */
  private ShortCodec() {
  }
}
