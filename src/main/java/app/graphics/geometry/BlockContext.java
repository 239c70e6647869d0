package app.graphics.geometry;

import java.awt.RenderingHints;

/**
 * Rendering hint keys by which a Graphics2D carries the canvas drawing on it and that canvas's
 * resolution.
 */
final class BlockContext {
   static final RenderingHints.Key KEY_GRAPHICS = new Key(1, Graphics2DCanvas.class);
   static final RenderingHints.Key KEY_DPI_X = new Key(2, Float.class);
   static final RenderingHints.Key KEY_DPI_Y = new Key(3, Float.class);

   private BlockContext() {
   }

   private static final class Key extends RenderingHints.Key {
      private final Class<?> type;

      Key(int id, Class<?> type) {
         super(id);
         this.type = type;
      }

      @Override
      public boolean isCompatibleValue(Object value) {
         return this.type.isInstance(value);
      }
   }
}
