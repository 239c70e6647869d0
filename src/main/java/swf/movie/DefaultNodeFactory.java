/*
 * Implements NodeFactory by passing font, pen and brush conversion to static converter methods,
 * and by returning fixed values for the branch choice and for both null handles.
 */
package swf.movie;

import com.lanvitec.internal.graphics.formats.metafile.converters.BrushConverter;
import com.lanvitec.internal.graphics.formats.metafile.converters.FontConverter;
import com.lanvitec.internal.graphics.formats.metafile.converters.PenConverter;
import lib.common.geometry.FontSpec;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.StrokeStyle;
import app.render.impl.Duplicable;

public class DefaultNodeFactory implements NodeFactory {
   @Override
   public int pickBranch(int value) {
      // Returns 2 only when the input is 1, and returns 1 for every other input.
      return value != 1?1:2;
   }

   @Override
   public Duplicable convertFont(FontSpec font) {
      return FontConverter.convertFont(font);
   }

   @Override
   public Duplicable convertPen(StrokeStyle pen) {
      return PenConverter.convertPen(pen);
   }

   @Override
   public Duplicable convertBrush(ScaledOperation brush) {
      return BrushConverter.convertBrush(brush);
   }

   @Override
   public int nullPenHandle() {
      // Returns the same constant on every call.
      return -2147483640;
   }

   @Override
   public int nullBrushHandle() {
      return -2147483643;
   }
}
