/*
 * Non-instantiable FlagSet that registers EmfPlusRecordType flags with Short values at class load.
 */
package lib.common.metafile;

import flags.FlagSet;

public final class EmfPlusRecordHolder extends FlagSet {

  private EmfPlusRecordHolder() {
  }

  static {
    register(new EmfPlusRecordType(EmfPlusRecordHolder.class, Short.class));
  }

}
