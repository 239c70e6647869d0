package app.graphics.geometry;

import app.graphics.geom.GlyphPath;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * A drawing region. A new region is infinite: it covers the square from -4194304 to 4194304 on
 * both axes, which clips nothing.
 */
public final class Region {
   private static final Rectangle2D.Float INFINITE = new Rectangle2D.Float(-4194304F, -4194304F, 8388608F, 8388608F);

   private Area area;

   public Region() {
      this.area = new Area(INFINITE);
   }

   public Region(GlyphPath path) {
      this.area = new Area(path.getPath());
   }

   /** Makes the region cover nothing. */
   public void makeEmpty() {
      this.area = new Area();
   }

   /**
    * True when the region covers the whole infinite square, as seen through the context's current
    * transform.
    */
   public boolean isInfinite(GraphicsContext context) {
      return this.area.getBounds2D().contains(INFINITE);
   }

   public Area getArea() {
      return this.area;
   }

   public Rectangle getBounds() {
      return this.area.getBounds();
   }
}
