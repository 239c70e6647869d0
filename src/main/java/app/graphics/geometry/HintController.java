package app.graphics.geometry;

import java.awt.AlphaComposite;

/**
 * Keeps the compositing settings of a Graphics2DCanvas. Compositing mode 0 blends over what is
 * drawn (source over), 1 replaces it (source copy).
 */
final class HintController {
   private final Graphics2DCanvas canvas;
   private int compositingMode = 0;
   private int compositingQuality = 0;

   HintController(Graphics2DCanvas canvas) {
      this.canvas = canvas;
   }

   int getCompositingMode() {
      return this.compositingMode;
   }

   void setCompositingMode(int mode) {
      this.compositingMode = mode;
      this.canvas.getGraphics2D().setComposite(mode == 1 ? AlphaComposite.Src : AlphaComposite.SrcOver);
   }

   int getCompositingQuality() {
      return this.compositingQuality;
   }

   void setCompositingQuality(int quality) {
      this.compositingQuality = quality;
   }
}
