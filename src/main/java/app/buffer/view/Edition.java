/*
 * Declares two edition constants, Professional and Enterprise, with no behavior.
 */
package app.buffer.view;

public enum Edition {
  Professional,
  Enterprise,
}
