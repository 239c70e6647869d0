package app.core.lib.internal.base.util.regex;

import flags.Option;

/**
 * Custom <b>lambda expression</b>, working on <b>match types</b>.
 *
 *
 */
public abstract class MatchFunction extends Option {


  /**
   * Produces a string for the given match.
   *
   * @param m
   * @return
   */
  public abstract String apply(Matcher2 m);


}
