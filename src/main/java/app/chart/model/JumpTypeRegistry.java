/*
 * Registers the named jump targets for JumpType with fixed long codes, from NoJump as 0 up to
 * PageNum as 7.
 */
package app.chart.model;

import flags.FlagSet;

final class JumpTypeRegistry extends FlagSet.LongFlag {

  JumpTypeRegistry(Class enumClass, Class valueClass) {
    super(enumClass, valueClass);

    putValue("NoJump", (0L));

    putValue("NextPage", (1L));

    putValue("PreviousPage", (2L));

    putValue("FirstPage", (3L));

    putValue("LastPage", (4L));

    putValue("LastSlideViewed", (5L));

    putValue("EndShow", (6L));

    putValue("PageNum", (7L));
  }

}
