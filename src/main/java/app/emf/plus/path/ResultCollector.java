package app.emf.plus.path;

import lib.core.common.internal.page.engine.converters.MatrixConverter;
import lib.core.common.internal.page.engine.drawing.Region;
import app.graphics.geom.GlyphPath;
import lib.core.common.internal.page.engine.drawing2d.Matrix;
import app.chart.model.GlyphGroup;
import app.collections.dictionary.ObjectStack;

// Collects the geometry of visited path nodes into a single region.
public class ResultCollector extends PathRecordHandler {
   private Region result;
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

   public Region getResult() {
      return this.result;
   }

   @Override
   public void visitStroke(GlyphGroup path) {
      GlyphPath sharedPath = this.getPath();
      if (path.getOutline() != null) {
         Matrix matrix = MatrixConverter.toMatrix(path.getOutline());

         try {
            sharedPath.transform(matrix);
         } finally {
            matrix.dispose();
         }
      }

      // The first finished group creates the region even if its path is empty. Later groups are
      // appended only when they have points.
      if (this.result == null) {
         this.result = new Region(sharedPath);
      } else if (sharedPath.getPointCount() > 0) {
         this.result.appendPath(sharedPath);
      }

      // Returns to the enclosing group's path. At the outermost level, the last path stays
      // current.
      if (this.items.size() != 0) {
         this.setPath(this.items.pop());
         return;
      }
   }
}
