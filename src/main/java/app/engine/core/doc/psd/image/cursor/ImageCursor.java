package app.engine.core.doc.psd.image.cursor;

import app.engine.core.doc.colorspace.ColorConverter;
import app.engine.core.doc.geometry.Cursor2;

/**
 * The cursor over one converter's document.
 */
public class ImageCursor extends Cursor2 {
   private final ColorConverter owner;

   public ImageCursor(ColorConverter owner) {
      this.owner = owner;
   }
}
