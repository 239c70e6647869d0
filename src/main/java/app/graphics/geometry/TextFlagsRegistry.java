/*
 * Registers the text flag table, keyed by this class and Integer, when the class is initialized.
 */
package app.graphics.geometry;

import app.arrays.dynamic.Marker;
import flags.FlagSet;

@Marker
public final class TextFlagsRegistry extends FlagSet {
  static {
    register(new TextFlagsDefaults(TextFlagsRegistry.class, Integer.class));
  }
}
