package app.chart.model;

/**
 * Has one method, so a lambda can supply the criterion.
 */
public interface Matcher2 {
  /**
   * Determines if testValue matches the criterion supplied.
   */
  boolean matches(TextException testValue);
}
