package app.chart.model;

import flags.FlagSet;

/**
 * Jump targets of an action.
 */
public final class JumpType extends FlagSet {

  static {
    // Runs once when the class loads; the private constructor prevents instances.
    register(new JumpTypeRegistry(JumpType.class, Integer.class ));
  }

  private JumpType() {
  }
}
