/*
 * Registers a flag context pairing this type with Integer once, when the class loads.
 */
package app.layers.effects;

import flags.FlagSet;

public final class IntProperty extends FlagSet {
   private IntProperty() {
   }

   static {
      FlagSet.register(new PdfDocumentContext(IntProperty.class, Integer.class));
   }
}
