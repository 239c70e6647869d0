/*
 * Non-instantiable FlagSet that registers BlockContext flags with Integer values at class load.
 */
package lib.common.metafile;

import flags.FlagSet;

public final class IntegerEnum extends FlagSet {

  private IntegerEnum() {
  }

  static {
    register(new BlockContext(IntegerEnum.class, Integer.class));
  }

}
