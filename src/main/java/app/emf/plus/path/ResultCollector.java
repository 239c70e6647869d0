package app.emf.plus.path;

import app.font.format.TransformConverter;
import app.graphics.geometry.ImageWarp;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.AffineMatrix;
import app.chart.model.GlyphGroup;
import app.collections.dictionary.ObjectStack;

// Collects the geometry of visited path nodes into a single region.
public class ResultCollector extends PathRecordHandler {
   private ImageWarp result;
   private final ObjectStack<GlyphPath> items = new ObjectStack<>();

   @Override
   public void visitLine(GlyphGroup group) {
      // The enclosing group's path is saved before a nested group starts its own, and
      // visitStroke restores it.
      if (this.getPath() != null) {
         this.items.push(this.getPath());
      }

      super.visitLine(group);
   }

   public ImageWarp getResult() {
      return this.result;
   }

   @Override
   public void visitStroke(GlyphGroup path) {
      GlyphPath sharedPath = this.getPath();
      if (path.getOutline() != null) {
         AffineMatrix matrix = TransformConverter.fromTransform(path.getOutline());

         try {
            sharedPath.transform(matrix);
         } finally {
            matrix.dispose();
         }
      }

      // The first finished group creates the region even if its path is empty. Later groups are
      // appended only when they have points.
      if (this.result == null) {
         this.result = new ImageWarp(sharedPath);
      } else if (sharedPath.getPointCount() > 0) {
         this.result.union(new ImageWarp(sharedPath));
      }

      // Returns to the enclosing group's path. At the outermost level, the last path stays
      // current.
      if (this.items.size() != 0) {
         this.setPath(this.items.pop());
         return;
      }
   }
}
